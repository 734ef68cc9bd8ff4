/*
 * Converts latitude and longitude to UTM and MGRS text, and UTM text back to latitude and
 * longitude. toGrid does the forward projection that both outputs share: it chooses zone and band,
 * applies the Norway and Svalbard exceptions, maps the point to conformal coordinates and adds the
 * ALPHA series. utm2LatLon removes the BETA series and turns conformal latitude into geodetic
 * latitude with DELTA. Every constant is fixed when the class loads, and instances carry no state.
 */
package com.allavex.coordinateconverter;

import java.util.Locale;

/**
 * Universal Transverse Mercator and MGRS on the WGS84 ellipsoid, by Krüger's series to the third
 * order in n, which keeps well under a millimetre of error within a zone.
 */
public class UTM {
	
	/**
	 * WGS84 semi-major axis in metres, its flattening, and the UTM scale factor on the central
	 * meridian.
	 */
	private static final double A = 6378137, F = 1 / 298.257223563, K0 = 0.9996;
	// Third flattening n and eccentricity e
	private static final double N = F / (2 - F), E = Math.sqrt(F * (2 - F));
	// Rectifying radius times the scale factor
	private static final double KA = K0 * A / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64);
	/**
	 * Series coefficients up to n cubed: ALPHA for the forward projection, BETA for the inverse,
	 * and DELTA to turn conformal latitude into geodetic latitude.
	 */
	private static final double[]
		ALPHA = {N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16, 13 * N * N / 48 - 3 * N * N * N / 5, 61 * N * N * N / 240},
		BETA = {N / 2 - 2 * N * N / 3 + 37 * N * N * N / 96, N * N / 48 + N * N * N / 15, 17 * N * N * N / 480},
		DELTA = {2 * N - 2 * N * N / 3 - 2 * N * N * N, 7 * N * N / 3 - 8 * N * N * N / 5, 56 * N * N * N / 15};
	private static final String
		BANDS = "CDEFGHJKLMNPQRSTUVWXX",
		COLUMNS = "ABCDEFGHJKLMNPQRSTUVWXYZ",
		ROWS = "ABCDEFGHJKLMNPQRSTUV";

	// Returns {zone, band letter, easting, northing} with false easting and, in the south, false
	// northing.
	private double[] toGrid(double lat, double lon)
	{
		// The range test is negated so that NaN, which fails every comparison, is rejected as
		// well.
		if (!(lat >= -80 && lat <= 84 && lon >= -180 && lon <= 180)) {
			throw new IllegalArgumentException("UTM covers only 80°S to 84°N and 180°W to 180°E");
		}
		// Example: -73.25 gives floor(106.75 / 6) = 17, so zone 18. The % 60 sends longitude 180
		// to zone 1 rather than 61.
		int zone = (int) Math.floor((lon + 180) / 6) % 60 + 1;
		// Example: 45.5 gives floor(125.5 / 8) = 15, which is T.
		char band = BANDS.charAt((int) Math.floor((lat + 80) / 8));
		// Norway's 32V is widened west, and Svalbard has 31X, 33X, 35X and 37X only
		if (band == 'V' && zone == 31 && lon >= 3) {
			zone = 32;
		} else if (band == 'X' && zone >= 32 && zone <= 36) {
			// Example: 78, 15 gives zone 33 from the longitude, and the branch keeps 33 because 15
			// lies in the 9 to 21 span.
			zone = lon < 9 ? 31 : lon < 21 ? 33 : lon < 33 ? 35 : 37;
		}
		// Zone z is centred on z * 6 - 183 degrees, so zone 18 is centred on -75 and -73.25 lies
		// 1.75 degrees east of it.
		double phi = Math.toRadians(lat), lambda = Math.toRadians(lon - (zone * 6 - 183));
		// t is the tangent of the conformal latitude; xi and eta below are the normalised
		// projected coordinates before the series corrections.
		double t = Math.sinh(atanh(Math.sin(phi)) - E * atanh(E * Math.sin(phi)));
		double xi = Math.atan2(t, Math.cos(lambda)), eta = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
		double easting = eta, northing = xi;
		for (int j = 1; j <= 3; j++) {
			easting += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
			northing += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
		}
		// The band letter travels as its char code in the double array and is cast back by
		// callers. South of the equator, 10,000,000 m is added so that northings stay positive.
		return new double[] {zone, band, 500000 + KA * easting, (lat < 0 ? 10000000 : 0) + KA * northing};
	}
	
	private static double atanh(double x)
	{
		// Java's Math has no atanh. This form grows without bound as x nears 1, which latitudes
		// inside toGrid's range never reach.
		return 0.5 * Math.log((1 + x) / (1 - x));
	}
	
	// Example: 45.5, -73.25 gives "18 T 636722 5039986", with the latitude band letter
	public String latLon2UTM(double lat, double lon)
	{
		double[] grid = toGrid(lat, lon);
		// Rounds to the nearest metre, whereas the MGRS output floors.
		return (int) grid[0] + " " + (char) grid[1] + " " + Math.round(grid[2]) + " " + Math.round(grid[3]);
	}
	
	// Takes "zone letter easting northing", where letters from N up are north, and returns {lat, lon}
	public double[] utm2LatLon(String utm)
	{
		// Needs four whitespace-separated parts: fewer throw ArrayIndexOutOfBoundsException, and
		// bad numbers throw NumberFormatException. Any character at or above N after upper-casing
		// counts as north, so only its order against N matters.
		String[] parts = utm.trim().split("\\s+");
		int zone = Integer.parseInt(parts[0]);
		boolean north = Character.toUpperCase(parts[1].charAt(0)) >= 'N';
		// Removing the false northing, the false easting and KA brings the input back to the
		// values toGrid had before scaling.
		double xi = (Double.parseDouble(parts[3]) - (north ? 0 : 10000000)) / KA;
		double eta = (Double.parseDouble(parts[2]) - 500000) / KA;
		double xiPrime = xi, etaPrime = eta;
		for (int j = 1; j <= 3; j++) {
			xiPrime -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
			etaPrime -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
		}
		// chi is the conformal latitude; the longitude is the zone's central meridian plus the
		// atan2 angle.
		double chi = Math.asin(Math.sin(xiPrime) / Math.cosh(etaPrime)), phi = chi;
		for (int j = 1; j <= 3; j++) {
			phi += DELTA[j - 1] * Math.sin(2 * j * chi);
		}
		return new double[] {Math.toDegrees(phi), zone * 6 - 183 + Math.toDegrees(Math.atan2(Math.sinh(etaPrime), Math.cos(xiPrime)))};
	}
	
	// Example: 45.5, -73.25 gives "18T XR 36721 39985", the 1 m square the point lies in
	public String latLon2MGRUTM(double lat, double lon)
	{
		double[] grid = toGrid(lat, lon);
		int zone = (int) grid[0];
		// Flooring names the 1 m square that contains the point, so MGRS shows 36721 where UTM
		// rounds to 636722.
		long easting = (long) Math.floor(grid[2]), northing = (long) Math.floor(grid[3]);
		// Columns run A-H, J-R, S-Z in zones 1, 2, 3 and again; rows repeat every 2000 km and
		// start at F in even zones
		char column = COLUMNS.charAt((zone - 1) % 3 * 8 + (int) (easting / 100000) - 1);
		// Example: northing 5039985 gives 50; zone 18 is even, so add 5, and 55 % 20 = 15, which
		// is R.
		char row = ROWS.charAt((int) ((northing / 100000 + (zone % 2 == 0 ? 5 : 0)) % 20));
		// Locale.ROOT keeps ASCII digits in every device locale, and %05d pads the metres within
		// the 100 km square to five digits.
		return String.format(Locale.ROOT, "%d%c %c%c %05d %05d", zone, (char) grid[1], column, row, easting % 100000, northing % 100000);
	}
}
