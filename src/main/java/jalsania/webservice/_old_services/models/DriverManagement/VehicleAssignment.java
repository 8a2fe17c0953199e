package jalsania.webservice._old_services.models.DriverManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the vehicle-assignment answer. Only its responseType string is kept, null when
 * absent.
 */
public class VehicleAssignment {
	@SerializedName("responseType")
	@Expose
	private String responseType;

	public String getResponseType() {
		return responseType;
	}
}
