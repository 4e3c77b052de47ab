// Stand-in for the maker's weather library: called members only. The weather is that of the
// nearest city in weather.csv beside this class, a small fixed data file, not a live forecast.
package com.valdanix.staff.weather.lib.service;

import com.valdanix.das.msg.IMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class WeatherService {

	/** weather.csv's columns after lat and lng, named as the WT packet reads them. */
	private static final String[] KEYS = { "weatherCode", "weatherDescription", "temperature", "temperatureMin",
			"temperatureMax" };

	private final List<String[]> cities = new ArrayList<>();

	public WeatherService() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				WeatherService.class.getResourceAsStream("weather.csv"), StandardCharsets.UTF_8))) {
			reader.lines().skip(1).map(line -> line.split(",")).forEach(cities::add);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The weather of the city nearest the message's lat and lng; empty when it has no position.
	 */
	public Map<String, Object> get(IMsg msg) {
		double lat;
		double lng;
		try {
			lat = signed(msg.get("lat"), msg.get("latLocation"), "S");
			lng = signed(msg.get("lng"), msg.get("lngLocation"), "W");
		} catch (RuntimeException e) {
			return Collections.emptyMap();
		}
		double lngScale = Math.cos(Math.toRadians(lat));
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] city : cities) {
			double dLat = Double.parseDouble(city[1]) - lat;
			double dLng = (Double.parseDouble(city[2]) - lng) * lngScale;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < best) {
				best = distance;
				nearest = city;
			}
		}
		Map<String, Object> weather = new HashMap<>();
		weather.put("city", nearest[0]);
		for (int i = 0; i < KEYS.length; i++) {
			weather.put(KEYS[i], nearest[3 + i]);
		}
		return weather;
	}

	private static double signed(Object degrees, Object hemisphere, String negative) {
		double value = Double.parseDouble(degrees.toString());
		return negative.equals(hemisphere) ? -value : value;
	}
}
