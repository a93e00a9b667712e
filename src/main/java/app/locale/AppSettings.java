/*
 * Keeps app settings in memory and mirrors them into one private SharedPreferences file. init
 * stores the context, and load fills every field from the file using the same defaults as the
 * field declarations, except for the minimum upload speed. After that, getters read only memory.
 * Each setter updates its field and then calls persist, which rewrites every key in one commit.
 * reset and resetSecurityFlags clear different groups of values, and getDeviceId creates and
 * stores an id on demand.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import app.format.CryptoUtils;
import app.model.Profile;

/**
 * Process-wide settings cache backed by the "jalnevel" preferences file; init must run before any
 * setter, because persist uses the context.
 */
public class AppSettings {

  /**
   * Created on the first getInstance call; it has no context until init runs, and persist needs
   * that context to open the file.
   */
  private static AppSettings instance = null;

  /**
   * Set only by init; persist, load and resetSecurityFlags each open the preferences file through
   * it.
   */
  private Context context;

  private int userId = 0;
  private String userName = "";
  private String pinSalt = "";
  private String email = "";
  private String osVersion = "";
  private boolean mtcEnabled = false;
  private String iv = "";
  private String organization = "";
  private String deviceId = "";
  private int securityOptionSeen = Profile.AuthMethod.PIN_CODE.getCode();
  private int securityOptionLast = Profile.AuthMethod.PIN_CODE.getCode();
  private boolean hasIntro = true;
  private boolean pinNotPrompted = true;
  private long certificateRefreshTime = 0L;
  private long documentRefreshTime = 0L;
  private String pushToken = "";
  private String language = "";
  private boolean loginEnabled = false;
  /**
   * Starts at 0 here, but load falls back to 200 when the MS key is absent, so on a fresh install
   * the value after init is 200.
   */
  private int minimumUploadSpeed = 0;
  private int documentScanCount = 0;
  private int gprCount = 0;
  /**
   * These three flags have no accessors in this class; they are saved by persist, read by load and
   * cleared to false by resetSecurityFlags.
   */
  private boolean securityVerified;
  private boolean notificationsUnread;
  private boolean softwareWarned;

  /**
   * Returns the single shared instance, creating it on the first call; a new instance holds
   * declaration defaults until init loads the stored values.
   */
  public static AppSettings getInstance() {
    if (instance == null) {
      instance = new AppSettings();
    }
    return instance;
  }

  /**
   * Writes every field under its short key, so one change rewrites the whole set. commit writes
   * synchronously, and its boolean result is not checked. Each key here has a matching read in
   * load, and the two must stay in step or the value falls back to load's default on the next
   * start.
   */
  private void persist() {
    SharedPreferences sharedPreferences =
        context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("UI", userId);
    editor.putString("NM", userName);
    editor.putString("AG", pinSalt);
    editor.putString("ET", email);
    editor.putString("OS", osVersion);
    editor.putBoolean("MTC", mtcEnabled);
    editor.putString("IV", iv);
    editor.putString("OG", organization);
    editor.putString("DI", deviceId);
    editor.putInt("SOS", securityOptionSeen);
    editor.putInt("SOL", securityOptionLast);
    editor.putBoolean("HI", hasIntro);
    editor.putBoolean("PNP", pinNotPrompted);
    editor.putLong("CR", certificateRefreshTime);
    editor.putLong("DR", documentRefreshTime);
    editor.putString("LN", language);
    editor.putString("GT", pushToken);
    editor.putBoolean("LE", loginEnabled);
    editor.putInt("MS", minimumUploadSpeed);
    editor.putInt("DSC", documentScanCount);
    editor.putInt("GPR", gprCount);
    editor.putBoolean("SV", securityVerified);
    editor.putBoolean("NU", notificationsUnread);
    editor.putBoolean("SW", softwareWarned);
    editor.commit();
  }

  /**
   * Each default matches the field declaration except for MS, so a missing file gives the state of
   * a new instance, plus an upload speed of 200.
   */
  private void load() {
    SharedPreferences sharedPreferences =
        context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
    userId = sharedPreferences.getInt("UI", 0);
    userName = sharedPreferences.getString("NM", "");
    pinSalt = sharedPreferences.getString("AG", "");
    email = sharedPreferences.getString("ET", "");
    osVersion = sharedPreferences.getString("OS", "");
    mtcEnabled = sharedPreferences.getBoolean("MTC", false);
    iv = sharedPreferences.getString("IV", "");
    organization = sharedPreferences.getString("OG", "");
    deviceId = sharedPreferences.getString("DI", "");
    securityOptionSeen = sharedPreferences.getInt("SOS", Profile.AuthMethod.PIN_CODE.getCode());
    securityOptionLast = sharedPreferences.getInt("SOL", Profile.AuthMethod.PIN_CODE.getCode());
    hasIntro = sharedPreferences.getBoolean("HI", true);
    pinNotPrompted = sharedPreferences.getBoolean("PNP", true);
    certificateRefreshTime = sharedPreferences.getLong("CR", 0L);
    documentRefreshTime = sharedPreferences.getLong("DR", 0L);
    language = sharedPreferences.getString("LN", "");
    pushToken = sharedPreferences.getString("GT", "");
    loginEnabled = sharedPreferences.getBoolean("LE", false);
    minimumUploadSpeed = sharedPreferences.getInt("MS", 200);
    documentScanCount = sharedPreferences.getInt("DSC", 0);
    gprCount = sharedPreferences.getInt("GPR", 0);
    securityVerified = sharedPreferences.getBoolean("SV", false);
    notificationsUnread = sharedPreferences.getBoolean("NU", false);
    softwareWarned = sharedPreferences.getBoolean("SW", false);
  }

  /**
   * Must run before any setter, reset or resetSecurityFlags, and before getDeviceId is called
   * while the id is empty, because all of these reach the context.
   */
  public void init(Context context) {
    this.context = context;
    load();
  }

  /**
   * Stores the account fields together and always turns MTC on, then saves once rather than once
   * per field.
   */
  public void saveAccount(int userId, String userName, String pinSalt,
      String email, String osVersion) {
    this.userId = userId;
    this.userName = userName;
    this.pinSalt = pinSalt;
    this.email = email;
    this.osVersion = osVersion;
    this.mtcEnabled = true;
    persist();
  }

  public void setCertificateRefreshTime(long certificateRefreshTime) {
    this.certificateRefreshTime = certificateRefreshTime;
    persist();
  }

  public void setDocumentRefreshTime(long documentRefreshTime) {
    this.documentRefreshTime = documentRefreshTime;
    persist();
  }

  public int getUserId() {
    return userId;
  }

  public String getPinSalt() {
    return pinSalt;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
    persist();
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
    persist();
  }

  /**
   * The first time the id is empty, creates a random UUID and saves it, so later calls and later
   * starts return the same value. After reset clears the id, the next call makes a new one.
   */
  public String getDeviceId() {
    if (deviceId.isEmpty()) {
      deviceId = CryptoUtils.randomUuid();
      persist();
    }
    return deviceId;
  }

  public String getIv() {
    return iv;
  }

  public void setIv(String iv) {
    this.iv = iv;
    persist();
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
    persist();
  }

  public boolean isMtcEnabled() {
    return mtcEnabled;
  }

  public void setMtcEnabled(boolean mtcEnabled) {
    this.mtcEnabled = mtcEnabled;
    persist();
  }

  public int getSecurityOptionSeen() {
    return securityOptionSeen;
  }

  public void setSecurityOptionSeen(int securityOptionSeen) {
    this.securityOptionSeen = securityOptionSeen;
    persist();
  }

  public int getSecurityOptionLast() {
    return securityOptionLast;
  }

  public void setSecurityOptionLast(int securityOptionLast) {
    this.securityOptionLast = securityOptionLast;
    persist();
  }

  public boolean isHasIntro() {
    return hasIntro;
  }

  public void setHasIntro(boolean hasIntro) {
    this.hasIntro = hasIntro;
    persist();
  }

  public boolean isPinNotPrompted() {
    return pinNotPrompted;
  }

  public void setPinNotPrompted(boolean pinNotPrompted) {
    this.pinNotPrompted = pinNotPrompted;
    persist();
  }

  public long getCertificateRefreshTime() {
    return certificateRefreshTime;
  }

  public long getDocumentRefreshTime() {
    return documentRefreshTime;
  }

  /**
   * Language, push token, MTC, the PIN prompt flag, minimum upload speed, scan and GPR counters
   * and the three security flags are left as they are.
   */
  public void reset() {
    // Returns the account, device, security option, intro, login and refresh-time fields to their
    // declaration defaults and saves them with a single persist.
    userId = 0;
    userName = "";
    pinSalt = "";
    email = "";
    osVersion = "";
    iv = "";
    organization = "";
    deviceId = "";
    // Both security options go back to the PIN code value, the same value the declarations and
    // load use.
    securityOptionSeen = Profile.AuthMethod.PIN_CODE.getCode();
    securityOptionLast = Profile.AuthMethod.PIN_CODE.getCode();
    hasIntro = true;
    certificateRefreshTime = 0L;
    documentRefreshTime = 0L;
    loginEnabled = false;
    persist();
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
    persist();
  }

  public String getPushToken() {
    return pushToken;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
    persist();
  }

  public int getMinimumUploadSpeed() {
    return minimumUploadSpeed;
  }

  public void setMinimumUploadSpeed(int minimumUploadSpeed) {
    this.minimumUploadSpeed = minimumUploadSpeed;
    persist();
  }

  public int getDocumentScanCount() {
    return documentScanCount;
  }

  public void setDocumentScanCount(int documentScanCount) {
    this.documentScanCount = documentScanCount;
    persist();
  }

  public int getGprCount() {
    return gprCount;
  }

  public void setGprCount(int gprCount) {
    this.gprCount = gprCount;
    persist();
  }

  /**
   * Removes the three flag keys and then reloads every field, so those flags take load's default
   * of false. The other fields reread the values that persist last wrote.
   */
  public void resetSecurityFlags() {
    SharedPreferences sharedPreferences =
        context.getSharedPreferences("jalnevel", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove("SV");
    editor.remove("NU");
    editor.remove("SW");
    editor.commit();
    load();
  }
}
