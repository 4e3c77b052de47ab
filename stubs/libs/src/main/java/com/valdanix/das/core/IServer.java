// Stand-in for the maker's library interface of this name: called members only.
package com.valdanix.das.core;

public interface IServer {

	void start();
}
