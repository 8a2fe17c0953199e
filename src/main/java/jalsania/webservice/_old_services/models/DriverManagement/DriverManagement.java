/*
 * Gson model of the app-drivers answer, shaped {"data": {"appDrivers": [...]}}. getData or
 * getAppDrivers is null when that field is missing.
 */
package jalsania.webservice._old_services.models.DriverManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverManagement {
	@SerializedName("data")
	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		@SerializedName("appDrivers")
		@Expose
		private List<Drivers> appDrivers;

		public List<Drivers> getAppDrivers() {
			return appDrivers;
		}
	}
}
