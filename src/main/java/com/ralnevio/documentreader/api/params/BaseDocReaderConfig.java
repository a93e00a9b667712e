package com.ralnevio.documentreader.api.params;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.config.LicenseConfig;

import org.json.JSONObject;

/**
 * Shared base for license-based and Bluetooth configs. Each constructor sets exactly one of
 * customDbPath or customDb and leaves the other null.
 */
public abstract class BaseDocReaderConfig extends LicenseConfig {

	/**
	 * Set only by the path constructors; final, so it cannot change after construction.
	 */
	private final String customDbPath;

	/**
	 * Set only by the byte-array constructors; the array is stored as given, not copied.
	 */
	private final byte[] customDb;

	/**
	 * Boolean indicating if core should delay load of optional neural networks
	 */
	private boolean delayedNNLoad;

	/**
	 * Public key with black list that contains a list of revoked certificates of documents.
	 */
	private JSONObject blackList;

	/**
	 * Public key with black list that contains a list of revoked certificates of documents.
	 */
    public JSONObject getBlackList() {
		return blackList;
	}

	/**
	 * Database file data
	 */
    public byte[] getCustomDb() {
		return customDb;
	}

	/**
	 * Path to the database file
	 */
    public String getCustomDbPath() {
		return customDbPath;
	}

	/**
	 * Boolean indicating if core should delay load of optional neural networks
	 */
    public boolean isDelayedNNLoad() {
        return delayedNNLoad;
    }
	/**
	 * Public key with black list that contains a list of revoked certificates of documents.
	 */
    public void setBlackList(JSONObject blackList) {
		this.blackList = blackList;
	}

	/**
	 * Boolean indicating if core should delay load of optional neural networks
	 */
    public void setDelayedNNLoad(boolean delayedNNLoad) {
        this.delayedNNLoad = delayedNNLoad;
    }


	/**
	 * Returns api version
	 */
	@Override
	public String getApiVersion() {
		// Fixed string returned to LicenseConfig for this SDK build.
		return "7.7.11452";
	}
	/**
	 * Initializes configuration with license and path to the database
	 */
	BaseDocReaderConfig(byte[] license, String customDbPath) {
		// The license goes to LicenseConfig; the database source is this class's own state.
		super(license);
		this.customDbPath = customDbPath;
		this.customDb = null;
	}

	/**
	 * Initializes configuration with license and database data
	 */
	BaseDocReaderConfig(byte[] license, byte[] customDb) {
		super(license);
		this.customDb = customDb;
		this.customDbPath = null;
	}

	/**
	 * Initializes configuration with Bluetooth SDK client instance and path to the database
	 */
	BaseDocReaderConfig(BLEWrapper bleWrapper, String customDbPath) {
		super(bleWrapper);
		this.customDbPath = customDbPath;
		this.customDb = null;
	}

	/**
	 * Initializes configuration with Bluetooth SDK client instance and database data
	 */
	BaseDocReaderConfig(BLEWrapper bleWrapper, byte[] customDb) {
		super(bleWrapper);
		this.customDb = customDb;
		this.customDbPath = null;
	}
}
