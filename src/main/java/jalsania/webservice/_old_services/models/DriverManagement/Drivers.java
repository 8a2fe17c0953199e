/*
 * Holds one driver entry whose fields map to JSON keys through Gson annotations. It adds a search
 * test on the driver's name and a check for whether a list already holds a driver with the same
 * driverId.
 */
package jalsania.webservice._old_services.models.DriverManagement;

import jalsania.webservice._old_services.util.StringUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Drivers implements Serializable {
	@SerializedName("driverId")
	@Expose
	private Long driverId;
	
	@SerializedName("fleetId")
	@Expose
	private Long fleetId;
	
	@SerializedName("fleetName")
	@Expose
	private String fleetName;
	
	@SerializedName("name")
	@Expose
	private String name;
	
	@SerializedName("vehicleDriverId")
	@Expose
	private Long vehicleDriverId;
	
	@SerializedName("personId")
	@Expose
	private Long personId;
	
	@SerializedName("vehicleName")
	@Expose
	private String vehicleName;

	public Long getDriverId() {
		return driverId;
	}

	public void setDriverId(Long driverId) {
		this.driverId = driverId;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public Long getFleetId() {
		return fleetId;
	}

	public void setFleetId(Long fleetId) {
		this.fleetId = fleetId;
	}

	public String getFleetName() {
		return fleetName;
	}

	public void setFleetName(String fleetName) {
		this.fleetName = fleetName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getVehicleDriverId() {
		return vehicleDriverId;
	}

	public void setVehicleDriverId(Long vehicleDriverId) {
		this.vehicleDriverId = vehicleDriverId;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}
	
	/**
	 * Passes every driver when the search text is null or empty, and fails any driver without a
	 * name. Otherwise it checks whether the lower-cased name contains the search text exactly as
	 * given, so the search text itself is never lower-cased. For example, the name "Ann Lee"
	 * matches "ann" but not "Ann".
	 */
	public boolean matchesText(String searchText) {
		 if(StringUtil.isNullOrEmpty(searchText)) {
			 return true;
		 }
		 
		 if(StringUtil.isNullOrEmpty(this.name)) {
			 return false;
		 } else if(this.name.toLowerCase().contains(searchText)) {
			 return true;
		 } else {
			 return false;
		 }
	}

	/**
	 * Walks the list in order and returns true at the first element whose driverId equals the
	 * given driver's. No other field is compared, and an empty list gives false.
	 */
	public static boolean CollectionContains(List<Drivers> driverList, Drivers driver) {
		for(Drivers temp : driverList) {
			if(temp.driverId.equals(driver.driverId)) {
				return true;
			}
		}
		return false;
	}

}
