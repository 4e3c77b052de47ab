package com.valdanix.sjtc.protocol.util;

public class UnicodeUtil { 
    // Encodes each UTF-16 char of the source as a 4-digit hex string, concatenated.
    public static String unicode(String source){ 
       StringBuffer sb = new StringBuffer(); 
      
       String unicode = null; 
       // Characters outside the BMP are two surrogate chars, so they give eight hex digits.
       for(int i = 0;i < source.length();i++){ 
           unicode=Integer.toHexString(source.charAt(i));
           // toHexString drops leading zeros and gives lowercase hex, so 'A' becomes "41" and is
           // padded to "0041".
           while(unicode.length()<4){
        	   unicode="0"+unicode;
           }
           sb.append(unicode);
       } 
       
       return sb.toString(); 
    }
     
}
