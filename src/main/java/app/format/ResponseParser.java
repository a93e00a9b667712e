/*
 * Turns raw response bodies from each server call into ApiResponse objects. Nearly every static
 * method decodes the bytes as one JSON object, copies named fields into model objects, and puts
 * them under fixed string keys in a fresh HashMap that becomes the response data. Success sets
 * CODE200, and registration can also return CODE449. Most parsers turn any exception from a
 * missing key, wrong type, bad number or bad Base64 into CODE1100, while the two plain-text
 * parsers keep CODE200 with empty text. The methods keep no state between calls except that login
 * writes image ids into the object returned by Profile.getInstance().
 */
package app.format;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.model.ApiResponse;
import app.model.Agreement;
import app.model.BannerItem;
import app.model.Consent;
import app.model.Counter;
import app.model.CountryState;
import app.model.Document;
import app.model.Endpoint;
import app.model.Envelope;
import app.model.Language;
import app.model.LanguageSettings;
import app.model.Address;
import app.model.Settings2;
import app.model.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every parser here is static and builds its own ApiResponse and HashMap per call, so two calls
 * never hand back the same map or model object. The only cross-call effect in this class is the
 * Profile.getInstance() write made by parserForLoginUser.
 */
public class ResponseParser {
    public static final String BIN_FILE_NAME = "b.bin";

    public static ApiResponse parserJalvoliaResponce(byte[] data) {
        // Expects a JSON object with a string responseBlob, which is passed through unchanged
        // under the same key. Unlike most parsers in this class, a failure here is not sent to
        // ErrorLogger, so the caller sees only CODE1100 with nothing recorded.
        ApiResponse result = new ApiResponse();
        try {
            // new String(data) decodes with the platform default charset. A null array throws in
            // the String constructor, and text that is not a JSON object makes the JSONObject
            // constructor throw; both end in the catch block.
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("responseBlob", json.getString("responseBlob"));
            result.setData(dataParsed);
            // The code is set only after setData, and that order is shared by nearly every parser
            // here. Any exception raised earlier skips both calls, so a failed response carries no
            // data map, only CODE1100.
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }


    /**
     * Returns one Boolean under primary. A body without primary, or with a value getBoolean cannot
     * read, fails the whole response.
     */
    public static ApiResponse parserForActivateEmail(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            HashMap<String, Object> dataMap = new HashMap<>();
            // Unlike the other flags in this class, primary is read with getBoolean instead of
            // comparing an int with 1. The server must therefore send a JSON boolean (org.json
            // also accepts the strings true and false), and a numeric 1 here fails the parse.
            dataMap.put("primary", jsonObject.getBoolean("primary"));
            result.setData(dataMap);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns the new device's user id and auth token. Both keys are required, and a missing one
     * fails the whole response. parserForRecoverPIN reads the same two keys into the same map
     * layout.
     */
    public static ApiResponse parserForAddDevice(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // userID is stored as an Integer and authToken as a String, under the same names as
            // the JSON keys.
            dataParsed.put("userID", json.getInt("userID"));
            dataParsed.put("authToken", json.getString("authToken"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns a single Boolean under success, derived from an int flag.
     */
    public static ApiResponse parserForAuthenticateUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // success is an int in the body and becomes a Boolean by comparing it with 1. For
            // example, 1 gives true, while 0, 2 or -1 all give false. A missing or non-numeric
            // value fails the parse instead of giving false.
            dataParsed.put("success", json.getInt("success") == 1);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * The operator is packed into a Counter: the call id goes in callId and the nickname in
     * nickname. Readers of "operator" must use those two fields.
     */
    public static ApiResponse parserForAvailableOperator(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));

            // A fresh Counter is made per response. Only the two fields named in the note above
            // are set, so every other Counter field keeps whatever default a new Counter has.
            Counter operator = new Counter();
            operator.setCallId(json.getInt("operatorCallID"));
            operator.setNickname(json.getString("nickname"));

            HashMap<String, Object> dataParsed = new HashMap<>();
            // The map holds exactly one key, operator. Callers get the Counter object, not the raw
            // call id.
            dataParsed.put("operator", operator);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Builds one Settings2 per element of the certificates array, in array order. The result goes
     * under certificates as a List. An empty array gives an empty list with CODE200, but one bad
     * element fails the whole response, not just that certificate.
     */
    public static ApiResponse parserForCertificates(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray jsonArray = json.getJSONArray("certificates");
            List<Settings2> certificates = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object. That exception, like every
                // other one in this loop, leaves the list unreturned.
                JSONObject oCert = jsonArray.getJSONObject(i);
                Settings2 cert = new Settings2();
                cert.setId(oCert.getInt("certificateID"));
                cert.setCommonName(oCert.getString("commonName"));
                // category and type are int codes resolved through the Settings2 enums' fromCode
                // methods, so each element needs both as numbers.
                cert.setKeyType(Settings2.KeyType.fromCode(oCert.getInt("category")));
                cert.setPhase(Settings2.Phase.fromCode(oCert.getInt("type")));
                cert.setProcessing(oCert.getInt("isProcessing") == 1);
                cert.setStatus(Settings2.Status2.fromCode(oCert.getInt("status")));
                cert.setReason(oCert.getString("reason"));
                // Only the name of the certificate's details object is filled, from rauthName.
                // This relies on getDetails() returning a non-null object on a freshly built
                // Settings2.
                cert.getDetails().setName(oCert.getString("rauthName"));
                // Timestamps arrive as seconds, possibly fractional, and are stored as rounded
                // milliseconds. For example, 12.345 becomes 12345. The float literal 1000f widens
                // to double in the multiplication, and Math.round on a double returns a long.
                cert.setDateCreated(Math.round(oCert.getDouble("dateCreated") * 1000f));
                // dateValidFrom and dateExpire are optional. When either is absent its setter is
                // not called, and the certificate keeps whatever default Settings2 has for that
                // field.
                if (oCert.has("dateValidFrom")) {
                    cert.setValidFrom(Math.round(oCert.getDouble("dateValidFrom") * 1000f));
                }
                if (oCert.has("dateExpire")) {
                    cert.setValidUntil(Math.round(oCert.getDouble("dateExpire") * 1000f));
                }
                cert.setCertificate(oCert.getString("certificate"));
                // Only the country id is kept, wrapped in a new CountryState. The country flags
                // that parserForCountries fills are left unset on this object.
                cert.setAddress(new CountryState(oCert.getInt("countryID")));
                cert.setSerialNumber(oCert.getString("serialNumber"));
                // serialNumber and serialNumberHex are taken as two separate required strings.
                // Neither is derived from the other here, so the server must send both.
                cert.setSerialNumberHex(oCert.getString("serialNumberHex"));
                // isHiddenPublicRegister and serverSignEnable are int flags, and each is true only
                // for the value 1.
                cert.setHiddenFromPublicRegister(oCert.getInt("isHiddenPublicRegister") == 1);
                cert.setServerSignEnabled(oCert.getInt("serverSignEnable") == 1);
                // The three serverSign* fields are read only when serverSignEnable is 1. A
                // certificate without server signing may omit them without failing the parse. This
                // check must follow setServerSignEnabled.
                if (cert.isServerSignEnabled()) {
                    cert.setServerSignOn(oCert.getInt("serverSignTurnOn") == 1);
                    cert.setServerSignProcessing(oCert.getInt("serverSignIsProcessing") == 1);
                    cert.setServerSignDateExpire(Math.round(oCert.getDouble("serverSignDateExpire") * 1000f));
                }
                // coverage and isIdentificationNumberIncluded are read after the optional
                // server-sign block, so both stay required whether or not server signing is on.
                cert.setCoverage(Settings2.Coverage.fromCode(oCert.getInt("coverage")));
                cert.setIdentificationNumberIncluded(oCert.getInt("isIdentificationNumberIncluded") == 1);
                certificates.add(cert);
            }
            // The map holds only certificates. The list is built completely before it is stored,
            // so a failure midway never exposes a partial list.
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("certificates", certificates);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Decides whether the app may run. It reports maintenance and an outdated build as flags, and
     * returns the minimum upload speed only when neither applies.
     */
    public static ApiResponse parserForCheckMinimumVersion(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            // The app's own build number, compared with the version.android value from the server.
            // For example, a server value of 493 marks the app old because 492 < 493, while 492 or
            // any lower value adds nothing.
            final int androidVersion = 492;
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // isInMaintenance is an int flag. Only 1 adds the key, always as true, so callers must
            // test whether the key is present instead of reading a false value.
            if (json.getInt("isInMaintenance") == 1) {
                dataParsed.put("isInMaintenance", true);
            }
            // version.android is read as a string and parsed with Integer.parseInt. A non-numeric
            // value such as a dotted version throws NumberFormatException, and the whole response
            // becomes CODE1100 even if maintenance was already flagged.
            if (androidVersion < Integer.parseInt(
                    json.getJSONObject("version").getString("android"))) {
                dataParsed.put("isOldVersion", true);
            }
            // With either flag set, the method returns early with just the flags and CODE200, and
            // it never reads minimumUploadSpeed. That key may therefore be absent in such a
            // response, and callers must check the flags before expecting a speed.
            if (dataParsed.containsKey("isInMaintenance") ||
                    dataParsed.containsKey("isOldVersion")) {
                result.setData(dataParsed);
                result.setResponseCode(ApiResponse.ResponseCode.CODE200);
                return result;
            }
            // Reached only when the build is current and there is no maintenance.
            // minimumUploadSpeed is then required and stored as an Integer next to no flag keys.
            dataParsed.put("minimumUploadSpeed", json.getInt("minimumUploadSpeed"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns two raw values from the check, both required.
     */
    public static ApiResponse parserForCheckUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // AG is passed on as a String and requiresPH as a raw Integer. Unlike most flags in
            // this class, requiresPH is not turned into a boolean, so callers compare the number
            // themselves.
            dataParsed.put("AG", json.getString("AG"));
            dataParsed.put("requiresPH", json.getInt("requiresPH"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the reference lists of countries and languages from one body. Both arrays are
     * required, and each becomes a List under a key of the same name.
     */
    public static ApiResponse parserForCountries(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            // A missing countries array fails the whole response, even when languages is present.
            JSONArray jsonArray = json.getJSONArray("countries");
            List<CountryState> countriesResponse = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oCountry = jsonArray.getJSONObject(i);
                // Each country's five int flags land in CountryState's generic setters, each true
                // only for 1. Readers must map them back: pinned is isActiveUserIDCard, visible is
                // isActiveUserPassport, enabled is haveIdentificationNumber, checked is
                // haveMiddleName and highlighted is isActiveCompany.
                CountryState scanResult = new CountryState(oCountry.getInt("countryID"));
                scanResult.setPinned(oCountry.getInt("isActiveUserIDCard") == 1);
                scanResult.setVisible(oCountry.getInt("isActiveUserPassport") == 1);
                scanResult.setEnabled(oCountry.getInt("haveIdentificationNumber") == 1);
                scanResult.setChecked(oCountry.getInt("haveMiddleName") == 1);
                scanResult.setHighlighted(oCountry.getInt("isActiveCompany") == 1);
                countriesResponse.add(scanResult);
            }
            // Languages are read only after every country has parsed, so a bad country entry stops
            // the method before any language is examined.
            JSONArray jsonLang = json.getJSONArray("languages");
            List<LanguageSettings> languagesResponse = new ArrayList<>();
            for (int i = 0; i < jsonLang.length(); i++) {
                JSONObject oLanguage = jsonLang.getJSONObject(i);
                // languageID goes through fromCode, and an id that maps to LANGUAGE_UNKNOWN yields
                // null so the entry is dropped. The list can therefore be shorter than the array.
                // For example, three entries whose middle id is unknown give two LanguageSettings.
                // Known ids are resolved a second time below to set the value.
                LanguageSettings language = LanguageSettings.Language.fromCode(
                        oLanguage.getInt("languageID")).equals(
                        LanguageSettings.Language.LANGUAGE_UNKNOWN) ? null : new LanguageSettings();
                if (language != null) {
                    language.setLanguage(LanguageSettings.Language.fromCode(
                            oLanguage.getInt("languageID")));
                    languagesResponse.add(language);
                }
            }
            // The two lists are stored together only after both loops finish.
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("countries", countriesResponse);
            dataParsed.put("languages", languagesResponse);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Each device is packed into an Endpoint: devID goes in deviceId and name goes in name.
     */
    public static ApiResponse parserForDevices(byte[] data) {
        // Returns the devices list as Endpoint objects, in server order.
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            // The devices array is required. An empty array gives an empty list with CODE200, and
            // a missing devID or name in any element fails the whole response.
            JSONArray jsonArray = json.getJSONArray("devices");
            List<Endpoint> devices = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oDevice = jsonArray.getJSONObject(i);
                Endpoint endpoint = new Endpoint();
                // devID is taken with getString, so it is kept as text through setDeviceId rather
                // than as a number.
                endpoint.setDeviceId(oDevice.getString("devID"));
                endpoint.setName(oDevice.getString("name"));
                devices.add(endpoint);
            }
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("devices", devices);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Wraps a downloaded image without parsing it.
     */
    public static ApiResponse parserForDownloadImage(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            HashMap<String, Object> dataParsed = new HashMap<>();
            // The body bytes themselves are stored under image, as the same array reference, so
            // later writes to data show through the map. A null data array is stored as a null
            // value and still gives CODE200.
            dataParsed.put("image", data);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * All four values are read as strings, including hasExternalDatabaseRefID, so callers get a
     * String rather than a boolean. Like parserJalvoliaResponce, failures here are not logged.
     */
    public static ApiResponse parserForJalvoLiaExternalRefId(byte[] data) {
        // The four required strings are copied one to one, but the external ref id and
        // hasExternalDatabaseRefID come first. A body missing either fails before jalvoLiaToken is
        // read.
        ApiResponse result = new ApiResponse();
        try {
            HashMap<String, Object> dataParsed = new HashMap<String, Object>();
            JSONObject json = new JSONObject(new String(data));
            // The map keys match the JSON keys exactly, so callers read the same names the server
            // sends.
            dataParsed.put("externalDatabaseRefID", json.getString("externalDatabaseRefID"));
            dataParsed.put("jalvoLiaToken", json.getString("jalvoLiaToken"));
            // Because hasExternalDatabaseRefID is fetched with getString, a caller that tests it
            // must compare text, not a Boolean.
            dataParsed.put("hasExternalDatabaseRefID", json.getString("hasExternalDatabaseRefID"));
            dataParsed.put("jalvoliaVerifiedID", json.getString("jalvoliaVerifiedID"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns a session token plus a nested env map with the token, decoded public key and
     * production key. remainingTime is included only when the server sends it.
     */
    public static ApiResponse parserForJalvoLiaSessionToken(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<String, Object>();
            // sessionToken is read first, so a body without it fails before env is looked at. The
            // token is put into the map only after env has parsed completely.
            String sessionToken = json.getString("sessionToken");
            // remainingTime is optional and kept as a String. When it is absent the map has no
            // remainingTime key at all, rather than a null or zero value.
            if (json.has("remainingTime")) {
                dataParsed.put("remainingTime", json.getString("remainingTime"));
            }
            // env is required, and three of its entries are renamed into jalvoLia keys. They go
            // into a separate HashMap<String, String> that is nested under env in the result.
            JSONObject env = json.getJSONObject("env");
            HashMap<String, String> envMap = new HashMap<String, String>();
            envMap.put("jalvoLiaToken", env.getString("zoomToken"));
            // zoomPublicKey is Base64 text decoded with NO_WRAP. Malformed Base64 makes
            // Base64.decode throw IllegalArgumentException, which the catch turns into CODE1100.
            byte[] pk = Base64.decode(env.getString("zoomPublicKey"), Base64.NO_WRAP);
            // The decoded bytes are read back as UTF-8 text, so callers get the public key as a
            // String, not as raw bytes.
            String publicKeyNoBJ = new String(pk, "UTF-8");
            envMap.put("jalvoLiaPublicKey", publicKeyNoBJ);
            // zoomProductionKey is copied as given under jalvoLiaProductionKey, with no decoding.
            envMap.put("jalvoLiaProductionKey", env.getString("zoomProductionKey"));
            dataParsed.put("env", envMap);
            dataParsed.put("sessionToken", sessionToken);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
            // This method returns from inside both try and catch instead of after them. The
            // outcome matches the other parsers: CODE200 with data, or CODE1100 with none.
            return result;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
            return result;
        }
    }

    /**
     * Returns the contract as plain text, never as JSON.
     */
    public static ApiResponse parserForGetCertificateContract(byte[] data) {
        // The response starts at CODE200 and the code is never changed afterwards, even inside the
        // catch.
        ApiResponse result = new ApiResponse(ApiResponse.ResponseCode.CODE200);
        try {
            HashMap<String, Object> dataParsed = new HashMap<>();
            // The whole body is the contract text, decoded explicitly as UTF-8 rather than with
            // the default charset used by the JSON parsers.
            dataParsed.put("text", new String(data, "UTF-8"));
            result.setData(dataParsed);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            HashMap<String, Object> dataParsed = new HashMap<>();
            // On any exception, for example a null data array, text becomes the empty string. A
            // failure and an empty body therefore both give CODE200 with text equal to "".
            dataParsed.put("text", "");
            result.setData(dataParsed);
        }
        return result;
    }

    /**
     * Builds a full Profile from a flat JSON object. Every listed key is required, and any
     * single one missing fails the whole response.
     */
    public static ApiResponse parserForGetUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            // A new Profile is built per call and returned under user. Nothing here reads or
            // writes Profile.getInstance(), unlike parserForLoginUser.
            Profile user = new Profile();
            user.setFirstName(jsonObject.getString("firstName"));
            user.setMiddleName(jsonObject.getString("middleName"));
            user.setLastName(jsonObject.getString("lastName"));
            user.setLatinLastName(jsonObject.getString("firstNameLatin"));
            user.setLatinMiddleName(jsonObject.getString("middleNameLatin"));
            user.setLatinFirstName(jsonObject.getString("lastNameLatin"));
            user.setCitizenship(jsonObject.getString("identificationNumber"));
            user.setNationality(jsonObject.getString("nationality"));
            user.setBirthCountry(jsonObject.getString("address"));
            user.setNativeCountry(jsonObject.getString("district"));
            user.setAddress(jsonObject.getString("municipality"));
            user.setPhone(jsonObject.getString("settlement"));
            user.setExpiryDateText(jsonObject.getString("location"));
            user.setCity(jsonObject.getString("buildingNumber"));
            user.setStreet(jsonObject.getString("entrance"));
            user.setRegion(jsonObject.getString("floor"));
            user.setZipCode(jsonObject.getString("apartment"));
            // sex and documentType are int codes resolved through Profile's enum fromCode methods,
            // so each must be numeric.
            user.setSex(Profile.Sex.fromCode(jsonObject.getInt("sex")));
            user.setAlias(jsonObject.getString("placeOfBirth"));
            // dateOfBirth is whole seconds read with getLong and multiplied by 1000 in long
            // arithmetic. For example, 86400 becomes a Date 86400000 ms after the epoch.
            user.setIssueDate(new Date(jsonObject.getLong("dateOfBirth") * 1000));
            user.setDocumentType(Profile.DocumentType.fromCode(jsonObject.getInt("documentType")));
            user.setIssuedBy(jsonObject.getString("documentNumber"));
            // A documentIssueDate of -1 stores null, and any other value, including 0, becomes a
            // Date of that many seconds. The key is read a second time in the else branch, which
            // gives the same value.
            if (jsonObject.getLong("documentIssueDate") == -1) {
                user.setExpiryDate(null);
            } else {
                user.setExpiryDate(
                        new Date(jsonObject.getLong("documentIssueDate") * 1000));
            }
            // Here the no-date sentinel is 0, not -1. A value of 0 stores null, while -1 would
            // become a Date one second before the epoch.
            if (jsonObject.getLong("documentExpirationDate") == 0) {
                user.setBirthDate(null);
            } else {
                user.setBirthDate(
                        new Date(jsonObject.getLong("documentExpirationDate") * 1000));
            }
            // issuingAuthority goes to the extra field, and sourceProfilePicture is an int code
            // resolved through Profile.PictureSource.
            user.setExtra(jsonObject.getString("issuingAuthority"));
            user.setPictureSource(Profile.PictureSource.fromCode(jsonObject.getInt(
                    "sourceProfilePicture")));
            // The four status flags are ints compared with 1, so any value other than 1 gives
            // false.
            user.setPhotoTaken(jsonObject.getInt("isIdentified") == 1);
            user.setHasBackSide(jsonObject.getInt("isSupervised") == 1);
            user.setHasProfile(jsonObject.getInt("initialCertificateIssue") == 1);
            user.setHasSecondSide(jsonObject.getInt("isReadyToSign") == 1);
            // Emails and phones are appended with addEmail and addPhone on a fresh Profile. Empty
            // arrays leave those collections empty.
            JSONArray jsonEmail = jsonObject.getJSONArray("emails");
            for (int i = 0; i < jsonEmail.length(); i++) {
                JSONObject ojsonObject = jsonEmail.getJSONObject(i);
                Consent consent = new Consent();
                consent.setText(ojsonObject.getString("email"));
                // Each email entry needs email, isIdentified and isPrimary. A phone entry below
                // needs only phone and isIdentified, since phones carry no primary flag.
                consent.setAccepted(ojsonObject.getInt("isIdentified") == 1);
                consent.setPrimary(ojsonObject.getInt("isPrimary") == 1);
                user.addEmail(consent);
            }
            JSONArray jsonPhone = jsonObject.getJSONArray("phones");
            for (int i = 0; i < jsonPhone.length(); i++) {
                JSONObject oPhone = jsonPhone.getJSONObject(i);
                Agreement phone = new Agreement();
                // Each phone becomes an Agreement holding its text and an accepted flag. This is
                // the same shape as emails minus primary.
                phone.setText(oPhone.getString("phone"));
                phone.setAccepted(oPhone.getInt("isIdentified") == 1);
                user.addPhone(phone);
            }
            // Each file gives one image id keyed by side. If the server repeats a fileType, the
            // outcome depends on Profile.setImageId.
            JSONArray jsonFiles = jsonObject.getJSONArray("files");
            for (int i = 0; i < jsonFiles.length(); i++) {
                JSONObject oFile = jsonFiles.getJSONObject(i);
                user.setImageId(oFile.getInt("fileID"), Profile.ImageSide.fromCode(
                        oFile.getInt("fileType")));
            }
            // The map holds only user. Emails, phones and image ids travel inside the Profile
            // rather than as separate keys.
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            result.setData(map);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the user's plan into a new Profile.
     */
    public static ApiResponse parserForGetUserPlan(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            Profile user = new Profile();
            // planID is kept in the Profile's retryCount field and then read back through
            // getRetryCount to choose the plan type. This setter must run before the check below.
            user.setRetryCount(jsonObject.getInt("planID"));
            user.setPlatform(Profile.Platform.fromCode(jsonObject.getInt("paymentSource")));
            // For a plan other than FREE, planDateLastPayment is required and stored in ms. For
            // example, 1000 seconds becomes 1000000. For FREE, the start time is set to 0 and the
            // key is never read, so it may be missing.
            if (!Language.PlanType.fromId(user.getRetryCount()).equals(
                    Language.PlanType.FREE)) {
                user.setStartTime(jsonObject.getLong("planDateLastPayment") * 1000);
            } else {
                user.setStartTime(0);
            }
            // dateSignAdded is required on every plan and stored in ms as the end time.
            user.setEndTime(jsonObject.getLong("dateSignAdded") * 1000);
            // leftSignCount is kept in the Profile's score field, as a raw int.
            user.setScore(jsonObject.getInt("leftSignCount"));
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            result.setData(map);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * The history list mixes single Documents and Envelopes, which are stored in the same
     * list. An entry with neither "singleDocument" nor "groupDocument" is skipped
     * without error.
     */
    public static ApiResponse parserForHistoryDocuments(byte[] data) {
        // Parses the document history into a single mixed list under documents. History entries
        // read dateStatus and rejectReason, but not the signed flag, certificate id, payer or
        // preview flags that the pending and login parsers read.
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray jsonArray = json.getJSONArray("documents");
            // The list is an ArrayList<Object> so Documents and Envelopes can share it in server
            // order. Readers must check each element's type before casting.
            ArrayList<Object> documents = new ArrayList<>();

            // Entries are processed in array order, and one malformed entry of either kind fails
            // the whole list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oDocument = jsonArray.getJSONObject(i);
                // singleDocument is checked first, so an entry carrying both keys is parsed as a
                // single document and its groupDocument is ignored.
                if (oDocument.has("singleDocument")) {
                    JSONObject oSingleDocument = oDocument.getJSONObject("singleDocument");
                    Document document = new Document();
                    document.setId(oSingleDocument.getInt("documentID"));
                    document.setFileName(oSingleDocument.getString("description"));
                    document.setTransactionId(oSingleDocument.getString("transactionID"));
                    document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                    // dateCreated and dateExpired keep fractional seconds through the rounding.
                    // For example, 12.345 gives 12345 ms.
                    document.setCreatedAt(Math.round(oSingleDocument.getDouble("dateCreated") * 1000f));
                    document.setUpdatedAt(Math.round(oSingleDocument.getDouble("dateExpired") * 1000f));
                    // dateStatus is rounded to whole seconds before the 1000L scaling. For
                    // example, 12.6 gives 13 and then 13000 ms, so the fraction is lost, unlike
                    // the two lines above.
                    document.setExpiresAt(Math.round(oSingleDocument.getDouble("dateStatus")) * 1000L);
                    document.setHidden(oSingleDocument.getInt("isEmployee") == 1);
                    // vendor is a required nested object copied field by field into the Document's
                    // own vendor from getVendor(). This relies on a new Document already holding a
                    // non-null vendor.
                    JSONObject oVendor = oSingleDocument.getJSONObject("vendor");
                    document.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    document.getVendor().setName(oVendor.getString("name"));
                    document.getVendor().setImage(oVendor.getString("image"));
                    document.getVendor().setType(oVendor.getInt("type"));
                    document.setOperation(Document.OperationType.fromCode(oSingleDocument.getInt("serviceType")));
                    // signinfoType is a string label resolved with fromLabel, and fileExtension
                    // below is a string resolved with fromExtension. The other enums here use int
                    // codes.
                    document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                    document.setDelivery(Document.DeliveryMode.fromCode(oSingleDocument.getInt("purpose")));
                    // rejectReason is optional. When it is absent, the reject reason stays at the
                    // model's default.
                    if (oSingleDocument.has("rejectReason")) {
                        document.setRejectReason(oSingleDocument.getString("rejectReason"));
                    }
                    // fileExtension is read after the optional rejectReason, so it is required
                    // whatever rejectReason holds.
                    document.setExtension(Document.FileExtension.fromExtension(
                            oSingleDocument.getString("fileExtension")));
                    documents.add(document);
                } else if (oDocument.has("groupDocument")) {
                    JSONObject oGroupDocument = oDocument.getJSONObject("groupDocument");
                    Envelope envelope = new Envelope();
                    envelope.setId(oGroupDocument.getInt("documentGroupID"));
                    envelope.setSubject(oGroupDocument.getString("description"));
                    envelope.setTransactionId(oGroupDocument.getString("transactionID"));
                    envelope.setStatus(Envelope.Status.fromCode(oGroupDocument.getInt("status")));
                    envelope.setCreatedAt(Math.round(oGroupDocument.getDouble("dateCreated") * 1000f));
                    envelope.setUpdatedAt(Math.round(oGroupDocument.getDouble("dateExpired") * 1000f));
                    envelope.setExpiresAt(Math.round(oGroupDocument.getDouble("dateStatus")) * 1000L);
                    JSONObject oVendor = oGroupDocument.getJSONObject("vendor");
                    envelope.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    envelope.getVendor().setName(oVendor.getString("name"));
                    envelope.getVendor().setImage(oVendor.getString("image"));
                    envelope.getVendor().setType(oVendor.getInt("type"));
                    if (oGroupDocument.has("rejectReason")) {
                        envelope.setRejectReason(oGroupDocument.getString("rejectReason"));
                    }
                    // A document inside a group needs fewer keys than a top-level one: no dates,
                    // vendor, purpose or rejectReason are read. Those values stay at the Document
                    // defaults.
                    JSONArray jsonDocuments = oGroupDocument.getJSONArray("documents");
                    ArrayList<Document> groupDocuments = new ArrayList<>();
                    for (int j = 0; j < jsonDocuments.length(); j++) {
                        JSONObject oSingleDocument = jsonDocuments.getJSONObject(j);
                        Document document = new Document();
                        document.setId(oSingleDocument.getInt("documentID"));
                        document.setFileName(oSingleDocument.getString("description"));
                        document.setTransactionId(oSingleDocument.getString("transactionID"));
                        document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                        // Grouped documents still read isEmployee for the hidden flag, and it is
                        // required for each inner entry.
                        document.setHidden(oSingleDocument.getInt("isEmployee") == 1);
                        document.setOperation(Document.OperationType.fromCode(oSingleDocument.getInt("serviceType")));
                        document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                        document.setExtension(Document.FileExtension.fromExtension(
                                oSingleDocument.getString("fileExtension")));
                        groupDocuments.add(document);
                    }
                    // The envelope's inner Documents are passed through setRecipients. An empty
                    // inner documents array gives an empty list, but a missing array fails the
                    // whole response.
                    envelope.setRecipients(groupDocuments);
                    // Each envelope is appended after its inner loop finishes, so its position in
                    // the list matches its position in the server array.
                    documents.add(envelope);
                }
            }
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("documents", documents);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns only the identification status.
     */
    public static ApiResponse parserForIdentifyUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // identificationStatus is passed on as a raw Integer with no enum mapping, so callers
            // interpret the number themselves.
            dataParsed.put("identificationStatus", json.getInt("identificationStatus"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Only the new certificate id is returned, stored as the id field of an otherwise empty
     * Settings2.
     */
    public static ApiResponse parserForIssueCertificate(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            Settings2 cert = new Settings2();
            // A missing or non-numeric certificateID fails the response. No other field of the
            // body is read.
            cert.setId(json.getInt("certificateID"));
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("certificate", cert);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the login body, which holds the user, country and language lists, plans, upload
     * speed, env keys and the AG code in one object. It first applies the same maintenance and
     * version gate as parserForCheckMinimumVersion. Only when neither flag applies does it read
     * the rest, and every later key is required except the few guarded by has().
     */
    public static ApiResponse parserForLoginUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // Only a value of 1 adds isInMaintenance. Callers test whether the key is present.
            if (json.getInt("isInMaintenance") == 1) {
                dataParsed.put("isInMaintenance", true);
            }
            // Declared separately from the same number in parserForCheckMinimumVersion, so
            // changing one does not change the other. For example, a server value of 500 marks
            // both calls old while both locals stay 492.
            int androidVersion = 492;
            if (androidVersion < Integer.parseInt(
                    json.getJSONObject("version").getString("android"))) {
                dataParsed.put("isOldVersion", true);
            }
            // On this early return the map holds only the gate flags. Callers must not expect
            // user, env or any list, and none of those keys needs to exist in the body.
            if (dataParsed.containsKey("isInMaintenance") ||
                    dataParsed.containsKey("isOldVersion")) {
                result.setData(dataParsed);
                result.setResponseCode(ApiResponse.ResponseCode.CODE200);
                return result;
            }
            // The user fields come from a nested user object, while countries, languages, plans,
            // env and minimumUploadSpeed are read from the top-level object.
            JSONObject jsonObject = json.getJSONObject("user");
            Profile user = new Profile();
            user.setFirstName(jsonObject.getString("firstName"));
            user.setMiddleName(jsonObject.getString("middleName"));
            user.setLastName(jsonObject.getString("lastName"));
            user.setLatinLastName(jsonObject.getString("firstNameLatin"));
            user.setLatinMiddleName(jsonObject.getString("middleNameLatin"));
            user.setLatinFirstName(jsonObject.getString("lastNameLatin"));
            user.setCitizenship(jsonObject.getString("identificationNumber"));
            // Unlike parserForGetUser, login also stores the user's country, as a CountryState
            // holding only its id.
            user.setScanResult(new CountryState(jsonObject.getInt("country")));
            user.setNationality(jsonObject.getString("nationality"));
            user.setBirthCountry(jsonObject.getString("address"));
            user.setNativeCountry(jsonObject.getString("district"));
            user.setAddress(jsonObject.getString("municipality"));
            user.setPhone(jsonObject.getString("settlement"));
            user.setExpiryDateText(jsonObject.getString("location"));
            user.setCity(jsonObject.getString("buildingNumber"));
            user.setStreet(jsonObject.getString("entrance"));
            user.setRegion(jsonObject.getString("floor"));
            user.setZipCode(jsonObject.getString("apartment"));
            user.setSex(Profile.Sex.fromCode(jsonObject.getInt("sex")));
            user.setAlias(jsonObject.getString("placeOfBirth"));
            // Same seconds-to-Date conversion and the same -1 and 0 sentinels for the two document
            // dates as in parserForGetUser.
            user.setIssueDate(new Date(jsonObject.getLong("dateOfBirth") * 1000));
            user.setDocumentType(Profile.DocumentType.fromCode(jsonObject.getInt("documentType")));
            user.setIssuedBy(jsonObject.getString("documentNumber"));
            if (jsonObject.getLong("documentIssueDate") == -1) {
                user.setExpiryDate(null);
            } else {
                user.setExpiryDate(
                        new Date(jsonObject.getLong("documentIssueDate") * 1000));
            }
            if (jsonObject.getLong("documentExpirationDate") == 0) {
                user.setBirthDate(null);
            } else {
                user.setBirthDate(new Date(jsonObject.getLong("documentExpirationDate") * 1000));
            }
            user.setExtra(jsonObject.getString("issuingAuthority"));
            user.setPictureSource(Profile.PictureSource.fromCode(jsonObject.getInt(
                    "sourceProfilePicture")));
            // language is stored as a raw int and is not resolved through LanguageSettings here.
            user.setLanguage(jsonObject.getInt("language"));
            user.setPhotoTaken(jsonObject.getInt("isIdentified") == 1);
            user.setHasBackSide(jsonObject.getInt("isSupervised") == 1);
            user.setHasProfile(jsonObject.getInt("initialCertificateIssue") == 1);
            user.setHasSecondSide(jsonObject.getInt("isReadyToSign") == 1);
            // The plan fields follow the parserForGetUserPlan rules: planID is kept in retryCount,
            // and planDateLastPayment is required only for a plan that is not FREE.
            user.setRetryCount(jsonObject.getInt("planID"));
            user.setPlatform(Profile.Platform.fromCode(jsonObject.getInt("paymentSource")));
            if (!Language.PlanType.fromId(user.getRetryCount()).equals(
                    Language.PlanType.FREE)) {
                user.setStartTime(jsonObject.getLong("planDateLastPayment") * 1000);
            } else {
                user.setStartTime(0);
            }
            user.setEndTime(jsonObject.getLong("dateSignAdded") * 1000);
            user.setScore(jsonObject.getInt("leftSignCount"));
            // AG is read before the arrays, so a missing AG fails early. It is returned at the top
            // level of the map, not on the Profile.
            String agCode = jsonObject.getString("AG");

            JSONArray jsonEmail = jsonObject.getJSONArray("emails");
            for (int i = 0; i < jsonEmail.length(); i++) {
                JSONObject ojsonObject = jsonEmail.getJSONObject(i);
                Consent consent = new Consent();
                consent.setText(ojsonObject.getString("email"));
                consent.setAccepted(ojsonObject.getInt("isIdentified") == 1);
                consent.setPrimary(ojsonObject.getInt("isPrimary") == 1);
                user.addEmail(consent);
            }
            JSONArray jsonPhone = jsonObject.getJSONArray("phones");
            for (int i = 0; i < jsonPhone.length(); i++) {
                JSONObject oPhone = jsonPhone.getJSONObject(i);
                Agreement phone = new Agreement();
                phone.setText(oPhone.getString("phone"));
                phone.setAccepted(oPhone.getInt("isIdentified") == 1);
                user.addPhone(phone);
            }
            // Each certificate is built with the same rules as in parserForCertificates and is
            // attached to the Profile with addCertificate, instead of being returned as a separate
            // list.
            JSONArray jsonCertificates = jsonObject.getJSONArray("certificates");
            for (int i = 0; i < jsonCertificates.length(); i++) {
                JSONObject oCertificates = jsonCertificates.getJSONObject(i);
                Settings2 settings2 = new Settings2();
                settings2.setId(oCertificates.getInt("certificateID"));
                settings2.setCommonName(oCertificates.getString("commonName"));
                settings2.setKeyType(Settings2.KeyType.fromCode(oCertificates.getInt("category")));
                settings2.setPhase(Settings2.Phase.fromCode(oCertificates.getInt("type")));
                settings2.setProcessing(oCertificates.getInt("isProcessing") == 1);
                settings2.setStatus(Settings2.Status2.fromCode(oCertificates.getInt("status")));
                settings2.setReason(oCertificates.getString("reason"));
                settings2.getDetails().setName(oCertificates.getString("rauthName"));
                // Same seconds-to-ms rounding as in parserForCertificates. For example, 12.345
                // gives 12345.
                settings2.setDateCreated(Math.round(
                        oCertificates.getDouble("dateCreated") * 1000f));
                if (oCertificates.has("dateValidFrom")) {
                    settings2.setValidFrom(Math.round(
                            oCertificates.getDouble("dateValidFrom") * 1000f));
                }
                if (oCertificates.has("dateExpire")) {
                    settings2.setValidUntil(Math.round(oCertificates.getDouble("dateExpire") * 1000f));
                }
                settings2.setCertificate(oCertificates.getString("certificate"));
                settings2.setAddress(new CountryState(oCertificates.getInt("countryID")));
                settings2.setSerialNumber(oCertificates.getString("serialNumber"));
                settings2.setSerialNumberHex(oCertificates.getString("serialNumberHex"));
                settings2.setHiddenFromPublicRegister(oCertificates.getInt("isHiddenPublicRegister") == 1);
                settings2.setServerSignEnabled(oCertificates.getInt("serverSignEnable") == 1);
                // As in parserForCertificates, this check must follow setServerSignEnabled, and
                // the three serverSign keys are read only when serverSignEnable is 1.
                if (settings2.isServerSignEnabled()) {
                    settings2.setServerSignOn(oCertificates.getInt("serverSignTurnOn") == 1);
                    settings2.setServerSignProcessing(oCertificates.getInt("serverSignIsProcessing") == 1);
                    settings2.setServerSignDateExpire(Math.round(
                            oCertificates.getDouble("serverSignDateExpire") * 1000f));
                }
                settings2.setCoverage(Settings2.Coverage.fromCode(oCertificates.getInt("coverage")));
                settings2.setIdentificationNumberIncluded(oCertificates.getInt(
                        "isIdentificationNumberIncluded") == 1);
                // Certificates are added in array order. An empty array adds none.
                user.addCertificate(settings2);
            }
            // Login documents carry signed and locked flags derived from status, plus
            // certificateID, payer, preview and bio flags. They read no dateStatus or
            // rejectReason. parserForPendingDocuments reads the same keys for each entry.
            JSONArray jsonDocuments = jsonObject.getJSONArray("documents");
            ArrayList<Object> documents = new ArrayList<>();
            for (int i = 0; i < jsonDocuments.length(); i++) {
                JSONObject oDocument = jsonDocuments.getJSONObject(i);
                if (oDocument.has("singleDocument")) {
                    JSONObject oSingleDocument = oDocument.getJSONObject("singleDocument");
                    Document document = new Document();
                    document.setId(oSingleDocument.getInt("documentID"));
                    document.setFileName(oSingleDocument.getString("description"));
                    document.setTransactionId(oSingleDocument.getString("transactionID"));
                    document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                    // signed is true for every status except PENDING. It must follow setStatus
                    // because it reads getStatus().
                    document.setSigned(document.getStatus() != Document.DocumentStatus.PENDING);
                    document.setCreatedAt(Math.round(oSingleDocument.getDouble("dateCreated") * 1000f));
                    document.setUpdatedAt(Math.round(oSingleDocument.getDouble("dateExpired") * 1000f));
                    JSONObject oVendor = oSingleDocument.getJSONObject("vendor");
                    document.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    document.getVendor().setName(oVendor.getString("name"));
                    document.getVendor().setImage(oVendor.getString("image"));
                    document.getVendor().setType(oVendor.getInt("type"));
                    // certificateID is required on every single document in this list.
                    document.setCertificateId(oSingleDocument.getInt("certificateID"));
                    document.setOperation(Document.OperationType.fromCode(oSingleDocument.getInt("serviceType")));
                    // isRequiredSigning is applied only to SIGN_AUTH documents, and only when the
                    // key is present. setOperation must run first, or getOperation() would not yet
                    // hold this document's type.
                    if (oSingleDocument.has("isRequiredSigning") &&
                            document.getOperation().equals(Document.OperationType.SIGN_AUTH)) {
                        document.setVisible(oSingleDocument.getInt("isRequiredSigning") == 1);
                    }
                    document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                    document.setDelivery(Document.DeliveryMode.fromCode(oSingleDocument.getInt("purpose")));
                    // payer maps to Document.Owner on a single document, while an envelope maps
                    // the same key to Envelope.Party.
                    document.setOwner(Document.Owner.fromCode(oSingleDocument.getInt("payer")));
                    document.setPreviewRequired(oSingleDocument.getInt("requiresPreview") == 1);
                    document.setFilePreviewed(oSingleDocument.getInt("filePreviewed") == 1);
                    document.setScanned(oSingleDocument.getInt("isReview") == 1);
                    document.setCoverage(Settings2.Coverage.fromCode(oSingleDocument.getInt("coverage")));
                    document.setExtension(Document.FileExtension.fromExtension(
                            oSingleDocument.getString("fileExtension")));
                    // BIOrequired is read last, so a missing value fails the response after all
                    // other fields were filled.
                    document.setBioRequired(oSingleDocument.getInt("BIOrequired") == 1);
                    documents.add(document);
                } else if (oDocument.has("groupDocument")) {
                    JSONObject oGroupDocument = oDocument.getJSONObject("groupDocument");
                    Envelope envelope = new Envelope();
                    envelope.setId(oGroupDocument.getInt("documentGroupID"));
                    envelope.setSubject(oGroupDocument.getString("description"));
                    envelope.setTransactionId(oGroupDocument.getString("transactionID"));
                    envelope.setStatus(Envelope.Status.fromCode(oGroupDocument.getInt("status")));
                    // locked mirrors signed: it is true unless the envelope status is PENDING, and
                    // it must follow setStatus.
                    envelope.setLocked(envelope.getStatus() != Envelope.Status.PENDING);
                    envelope.setCreatedAt(Math.round(oGroupDocument.getDouble("dateCreated") * 1000f));
                    envelope.setUpdatedAt(Math.round(oGroupDocument.getDouble("dateExpired") * 1000f));
                    JSONObject oVendor = oGroupDocument.getJSONObject("vendor");
                    envelope.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    envelope.getVendor().setName(oVendor.getString("name"));
                    envelope.getVendor().setImage(oVendor.getString("image"));
                    envelope.getVendor().setType(oVendor.getInt("type"));
                    envelope.setCertificateId(oGroupDocument.getInt("certificateID"));
                    envelope.setCoverage(Settings2.Coverage.fromCode(oGroupDocument.getInt("coverage")));
                    envelope.setBioRequired(oGroupDocument.getInt("BIOrequired") == 1);
                    // payer becomes Envelope.Party here. The envelope also requires certificateID,
                    // coverage and BIOrequired.
                    envelope.setParty(Envelope.Party.fromCode(oGroupDocument.getInt("payer")));
                    JSONArray jsonGroupDocuments = oGroupDocument.getJSONArray("documents");
                    ArrayList<Document> groupDocuments = new ArrayList<>();
                    // Inner documents here read isOptional and the preview flags, which the
                    // history parser's inner documents do not.
                    for (int j = 0; j < jsonGroupDocuments.length(); j++) {
                        JSONObject oGroupDocuments = jsonGroupDocuments.getJSONObject(j);
                        Document document = new Document();
                        document.setId(oGroupDocuments.getInt("documentID"));
                        document.setFileName(oGroupDocuments.getString("description"));
                        document.setTransactionId(oGroupDocuments.getString("transactionID"));
                        document.setStatus(Document.DocumentStatus.fromCode(oGroupDocuments.getInt("status")));
                        document.setSigned(document.getStatus() != Document.DocumentStatus.PENDING);
                        document.setOperation(Document.OperationType.fromCode(
                                oGroupDocuments.getInt("serviceType")));
                        document.setFormat(Document.FileFormat.fromLabel(oGroupDocuments.getString("signinfoType")));
                        // isOptional is stored in the sealed flag. Readers of grouped documents
                        // must check sealed to find it.
                        document.setSealed(oGroupDocuments.getInt("isOptional") == 1);
                        document.setExtension(Document.FileExtension.fromExtension(
                                oGroupDocuments.getString("fileExtension")));
                        document.setPreviewRequired(oGroupDocuments.getInt("requiresPreview") == 1);
                        document.setFilePreviewed(oGroupDocuments.getInt("filePreviewed") == 1);
                        document.setScanned(oGroupDocuments.getInt("isReview") == 1);
                        groupDocuments.add(document);
                    }
                    envelope.setRecipients(groupDocuments);
                    documents.add(envelope);
                }
            }
            // The mixed list is not put into the map. It reaches callers only through the Profile,
            // by way of sortResults.
            user.sortResults(documents);
            JSONArray jsonFiles = jsonObject.getJSONArray("files");
            for (int i = 0; i < jsonFiles.length(); i++) {
                JSONObject oFile = jsonFiles.getJSONObject(i);
                // These image ids are written to Profile.getInstance(), not to the local user
                // returned in "user". A caller reading image ids from the returned object will not
                // find them.
                Profile.getInstance().setImageId(oFile.getInt("fileID"), Profile.ImageSide.fromCode(
                        oFile.getInt("fileType")));
            }

            // Same country parsing and flag mapping as parserForCountries, read from the top-level
            // login object rather than from user.
            JSONArray jsonCountries = json.getJSONArray("countries");
            List<CountryState> countriesResponse = new ArrayList<>();
            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject oCountry = jsonCountries.getJSONObject(i);
                CountryState scanResult = new CountryState(oCountry.getInt("countryID"));
                scanResult.setPinned(oCountry.getInt("isActiveUserIDCard") == 1);
                scanResult.setVisible(oCountry.getInt("isActiveUserPassport") == 1);
                scanResult.setEnabled(oCountry.getInt("haveIdentificationNumber") == 1);
                scanResult.setChecked(oCountry.getInt("haveMiddleName") == 1);
                scanResult.setHighlighted(oCountry.getInt("isActiveCompany") == 1);
                countriesResponse.add(scanResult);
            }

            JSONArray jsonLang = json.getJSONArray("languages");
            List<LanguageSettings> languagesResponse = new ArrayList<>();
            // Languages with an id that maps to LANGUAGE_UNKNOWN are dropped, as in
            // parserForCountries.
            for (int i = 0; i < jsonLang.length(); i++) {
                JSONObject oLanguage = jsonLang.getJSONObject(i);
                LanguageSettings language = LanguageSettings.Language.fromCode(
                        oLanguage.getInt("languageID")).equals(
                        LanguageSettings.Language.LANGUAGE_UNKNOWN) ? null : new LanguageSettings();
                if (language != null) {
                    language.setLanguage(LanguageSettings.Language.fromCode(
                            oLanguage.getInt("languageID")));
                    languagesResponse.add(language);
                }
            }

            // plans is a required array, and each element becomes a Language object used as a plan
            // record.
            JSONArray jsonPlans = json.getJSONArray("plans");
            List<Language> plansResponse = new ArrayList<>();
            for (int i = 0; i < jsonPlans.length(); i++) {
                JSONObject oPlan = jsonPlans.getJSONObject(i);
                Language plan = new Language();
                plan.setPlanId(oPlan.getInt("planID"));
                // planType is an int code resolved with fromCode, while signCountPeriod below is a
                // string resolved with fromValue.
                plan.setPlanType(Language.PlanType.fromCode(oPlan.getInt("planType")));
                plan.setSignCount(oPlan.getInt("signCount"));
                // signCountPeriod must be a string, and googlePurchaseID is kept exactly as given.
                plan.setSignCountPeriod(Language.SignCountPeriod.fromValue(oPlan.getString(
                        "signCountPeriod")));
                plan.setCostPeriod(oPlan.getInt("costPeriod"));
                plan.setGooglePurchaseId(oPlan.getString("googlePurchaseID"));
                plansResponse.add(plan);
            }
            // Read after all lists, and required only on the full login path.
            int minimumUploadSpeed = json.getInt("minimumUploadSpeed");
            // "env" holds the JalvoLia keys plus the qb* settings. All of them are required, so a
            // server that omits any qb key fails the whole login.
            JSONObject env = json.getJSONObject("env");
            HashMap<String, String> envMap = new HashMap<>();
            envMap.put("jalvoLiaToken", env.getString("zoomToken"));
            // Same NO_WRAP Base64 decoding and UTF-8 reading of the public key as in
            // parserForJalvoLiaSessionToken. Malformed Base64 fails the whole login.
            byte[] pk = Base64.decode(env.getString("zoomPublicKey"), Base64.NO_WRAP);
            String publicKeyNoBJ = new String(pk, "UTF-8");
            envMap.put("jalvoLiaPublicKey", publicKeyNoBJ);
            envMap.put("jalvoLiaProductionKey", env.getString("zoomProductionKey"));
            // The six qb entries are copied under their own names, while the zoom entries above
            // are renamed to jalvoLia keys.
            envMap.put("qbAppId", env.getString("qbAppId"));
            envMap.put("qbAuthKey", env.getString("qbAuthKey"));
            envMap.put("qbAuthSecret", env.getString("qbAuthSecret"));
            envMap.put("qbAccountKey", env.getString("qbAccountKey"));
            envMap.put("qbApiEndpoint", env.getString("qbApiEndpoint"));
            envMap.put("qbChatEndpoint", env.getString("qbChatEndpoint"));
            // On this path the map holds user, countries, languages, plans, minimumUploadSpeed,
            // env and AG. The gate flag keys are never set here.
            dataParsed.put("user", user);
            dataParsed.put("countries", countriesResponse);
            dataParsed.put("languages", languagesResponse);
            dataParsed.put("plans", plansResponse);
            dataParsed.put("minimumUploadSpeed", minimumUploadSpeed);
            dataParsed.put("env", envMap);
            // AG is stored as the String read earlier from the user object.
            dataParsed.put("AG", agCode);

            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the pending documents into the same mixed Document and Envelope list as login, with
     * the same keys per entry. Unlike login, the list is returned under documents instead of going
     * to a Profile.
     */
    public static ApiResponse parserForPendingDocuments(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray jsonArray = json.getJSONArray("documents");
            ArrayList<Object> documents = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oDocument = jsonArray.getJSONObject(i);
                // singleDocument wins when an entry has both keys, and an entry with neither is
                // skipped without error.
                if (oDocument.has("singleDocument")) {
                    JSONObject oSingleDocument = oDocument.getJSONObject("singleDocument");
                    Document document = new Document();
                    document.setId(oSingleDocument.getInt("documentID"));
                    document.setFileName(oSingleDocument.getString("description"));
                    document.setTransactionId(oSingleDocument.getString("transactionID"));
                    document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                    // signed is true unless the status is PENDING, so it must follow setStatus.
                    document.setSigned(document.getStatus() != Document.DocumentStatus.PENDING);
                    document.setCreatedAt(Math.round(oSingleDocument.getDouble("dateCreated") * 1000f));
                    document.setUpdatedAt(Math.round(oSingleDocument.getDouble("dateExpired") * 1000f));
                    // coverage and fileExtension are read earlier than in the login parser. Both
                    // are still required, so the outcome for a body missing either is the same.
                    document.setCoverage(Settings2.Coverage.fromCode(oSingleDocument.getInt("coverage")));
                    document.setExtension(Document.FileExtension.fromExtension(
                            oSingleDocument.getString("fileExtension")));
                    JSONObject oVendor = oSingleDocument.getJSONObject("vendor");
                    document.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    document.getVendor().setName(oVendor.getString("name"));
                    document.getVendor().setImage(oVendor.getString("image"));
                    document.getVendor().setType(oVendor.getInt("type"));
                    document.setCertificateId(oSingleDocument.getInt("certificateID"));
                    document.setOperation(Document.OperationType.fromCode(oSingleDocument.getInt("serviceType")));
                    // As in login, isRequiredSigning is applied only to SIGN_AUTH documents and
                    // only when present, so setOperation must come first.
                    if (oSingleDocument.has("isRequiredSigning") &&
                            document.getOperation().equals(Document.OperationType.SIGN_AUTH)) {
                        document.setVisible(oSingleDocument.getInt("isRequiredSigning") == 1);
                    }
                    document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                    document.setDelivery(Document.DeliveryMode.fromCode(oSingleDocument.getInt("purpose")));
                    document.setOwner(Document.Owner.fromCode(oSingleDocument.getInt("payer")));
                    document.setPreviewRequired(oSingleDocument.getInt("requiresPreview") == 1);
                    document.setFilePreviewed(oSingleDocument.getInt("filePreviewed") == 1);
                    document.setScanned(oSingleDocument.getInt("isReview") == 1);
                    document.setBioRequired(oSingleDocument.getInt("BIOrequired") == 1);
                    documents.add(document);
                } else if (oDocument.has("groupDocument")) {
                    JSONObject oGroupDocument = oDocument.getJSONObject("groupDocument");
                    Envelope envelope = new Envelope();
                    envelope.setId(oGroupDocument.getInt("documentGroupID"));
                    envelope.setSubject(oGroupDocument.getString("description"));
                    envelope.setTransactionId(oGroupDocument.getString("transactionID"));
                    envelope.setStatus(Envelope.Status.fromCode(oGroupDocument.getInt("status")));
                    envelope.setLocked(envelope.getStatus() != Envelope.Status.PENDING);
                    envelope.setCreatedAt(Math.round(oGroupDocument.getDouble("dateCreated") * 1000f));
                    envelope.setUpdatedAt(Math.round(oGroupDocument.getDouble("dateExpired") * 1000f));
                    JSONObject oVendor = oGroupDocument.getJSONObject("vendor");
                    envelope.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    envelope.getVendor().setName(oVendor.getString("name"));
                    envelope.getVendor().setImage(oVendor.getString("image"));
                    envelope.getVendor().setType(oVendor.getInt("type"));
                    envelope.setCertificateId(oGroupDocument.getInt("certificateID"));
                    // payer maps to Envelope.Party here, while single documents in this list map
                    // payer to Document.Owner.
                    envelope.setParty(Envelope.Party.fromCode(oGroupDocument.getInt("payer")));
                    envelope.setCoverage(Settings2.Coverage.fromCode(oGroupDocument.getInt("coverage")));
                    envelope.setBioRequired(oGroupDocument.getInt("BIOrequired") == 1);
                    JSONArray jsonGroupDocuments = oGroupDocument.getJSONArray("documents");
                    ArrayList<Document> groupDocuments = new ArrayList<>();
                    // Inner documents need isOptional, stored as sealed, and the three preview and
                    // review flags.
                    for (int j = 0; j < jsonGroupDocuments.length(); j++) {
                        JSONObject oGroupDocuments = jsonGroupDocuments.getJSONObject(j);
                        Document document = new Document();
                        document.setId(oGroupDocuments.getInt("documentID"));
                        document.setFileName(oGroupDocuments.getString("description"));
                        document.setTransactionId(oGroupDocuments.getString("transactionID"));
                        document.setStatus(Document.DocumentStatus.fromCode(oGroupDocuments.getInt("status")));
                        // Each grouped document's signed flag comes from its own status, not from
                        // the envelope's locked value as in parserForSentDocuments.
                        document.setSigned(document.getStatus() != Document.DocumentStatus.PENDING);
                        document.setOperation(Document.OperationType.fromCode(
                                oGroupDocuments.getInt("serviceType")));
                        document.setFormat(Document.FileFormat.fromLabel(oGroupDocuments.getString("signinfoType")));
                        document.setSealed(oGroupDocuments.getInt("isOptional") == 1);
                        document.setExtension(Document.FileExtension.fromExtension(
                                oGroupDocuments.getString("fileExtension")));
                        document.setPreviewRequired(oGroupDocuments.getInt("requiresPreview") == 1);
                        document.setFilePreviewed(oGroupDocuments.getInt("filePreviewed") == 1);
                        document.setScanned(oGroupDocuments.getInt("isReview") == 1);
                        groupDocuments.add(document);
                    }
                    envelope.setRecipients(groupDocuments);
                    documents.add(envelope);
                }
            }
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("documents", documents);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses identity data prepared from a scanned document. The body holds a user object, a
     * sourceUserData object with one DataSource code per field, the hasChip flag, the MRZ text and
     * Base64 images. The cropped images go on the Profile, and the uncropped ones are returned as
     * separate byte arrays.
     */
    public static ApiResponse parserForPrepareUserData(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            // user and sourceUserData are both required objects, and each is read from the top
            // level.
            JSONObject jsonUserObject = json.getJSONObject("user");
            JSONObject jsonDataSource = json.getJSONObject("sourceUserData");
            // hasChip is an int flag that is true only for 1, and MRZstring is required text. Both
            // are read before any Profile field, so a body missing either fails first.
            boolean hasChip = json.getInt("hasChip") == 1;
            String mrzString = json.getString("MRZstring");

            Profile user = new Profile();
            // The country id is wrapped at once, but it is attached to the Profile only later,
            // with setScanResult.
            CountryState countries = new CountryState(jsonUserObject.getInt("country"));
            user.setFirstName(jsonUserObject.getString("firstName"));
            user.setLastName(jsonUserObject.getString("lastName"));
            user.setLatinLastName(jsonUserObject.getString("firstNameLatin"));
            user.setLatinFirstName(jsonUserObject.getString("lastNameLatin"));
            user.setNationality(jsonUserObject.getString("nationality"));
            user.setSex(Profile.Sex.fromCode(jsonUserObject.getInt("sex")));
            user.setAlias(jsonUserObject.getString("placeOfBirth"));
            user.setIssueDate(new Date(jsonUserObject.getLong("dateOfBirth") * 1000));
            // nationalityCode is kept in the Profile's note field.
            user.setNote(jsonUserObject.getString("nationalityCode"));
            if (jsonUserObject.getLong("documentIssueDate") == -1) {
                user.setExpiryDate(null);
            } else {
                user.setExpiryDate(
                        new Date(jsonUserObject.getLong("documentIssueDate") * 1000));
            }
            if (jsonUserObject.getLong("documentExpirationDate") == 0) {
                user.setBirthDate(null);
            } else {
                user.setBirthDate(new Date(
                        jsonUserObject.getLong("documentExpirationDate") * 1000));
            }
            user.setBirthCountry(jsonUserObject.getString("address"));
            user.setExtra(jsonUserObject.getString("issuingAuthority"));
            // Every sourceUserData key read in this block is required. Each int code goes through
            // Profile.DataSource.fromCode into the setter on its own line. The userSpecimen source
            // is read further down, and only when the specimen image exists.
            user.setExpiryDateSource(Profile.DataSource.fromCode(jsonDataSource.getInt("country")));
            user.setValidUntilSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "documentNumber")));
            user.setIssuerSource(Profile.DataSource.fromCode(jsonDataSource.getInt("documentType")));
            user.setSignatureSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "documentExpirationDate")));
            user.setAddressSource(Profile.DataSource.fromCode(jsonDataSource.getInt("address")));
            user.setBirthDateSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "identificationNumber")));
            user.setSexSource(Profile.DataSource.fromCode(jsonDataSource.getInt("firstName")));
            user.setCitizenshipSource(Profile.DataSource.fromCode(jsonDataSource.getInt("lastName")));
            user.setFirstNameSource(Profile.DataSource.fromCode(jsonDataSource.getInt("firstNameLatin")));
            user.setLastNameSource(Profile.DataSource.fromCode(jsonDataSource.getInt("lastNameLatin")));
            user.setIssueDateSource(Profile.DataSource.fromCode(jsonDataSource.getInt("dateOfBirth")));
            user.setBirthPlaceSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "nationality")));
            user.setDocumentNumberSource(Profile.DataSource.fromCode(jsonDataSource.getInt("sex")));
            user.setPersonalNumberSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "placeOfBirth")));
            user.setRegisterSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                    "nationalityCode")));
            user.setFaceSource(Profile.DataSource.fromCode(jsonDataSource.getInt("issuingAuthority")));
            user.setPhotoSource(Profile.DataSource.fromCode(jsonDataSource.getInt("documentIssueDate")));
            // identificationNumber, documentType, documentNumber and sourceProfilePicture are read
            // after the source codes. A body missing one of them fails only after all the source
            // codes have parsed.
            user.setCitizenship(jsonUserObject.getString("identificationNumber"));
            user.setScanResult(countries);
            user.setDocumentType(Profile.DocumentType.fromCode(jsonUserObject.getInt("documentType")));
            user.setIssuedBy(jsonUserObject.getString("documentNumber"));
            user.setPictureSource(Profile.PictureSource.fromCode(jsonUserObject.getInt(
                    "sourceProfilePicture")));

            // Images arrive as Base64 strings, and getBytes() followed by Base64.DEFAULT decoding
            // yields raw bytes. Malformed Base64 throws IllegalArgumentException and fails the
            // whole response.
            user.setFrontImage(Base64.decode(
                    jsonUserObject.getString("userIDFront").getBytes(), Base64.DEFAULT));
            // The uncropped front is required but stays off the Profile. It is returned in the map
            // as userIDFrontUncroppedImageData.
            byte[] userIDFrontUncropped = Base64.decode(
                    jsonUserObject.getString("userIDFrontUncropped").getBytes(), Base64.DEFAULT);
            // Stays null when there is no back side, which keeps the userIDBackUncroppedImageData
            // key out of the map.
            byte[] userIDBackUncropped = null;
            // The back side is optional, but when userIDBack is present its uncropped partner is
            // required too.
            if (jsonUserObject.has("userIDBack")) {
                user.setBackImage(Base64.decode(
                        jsonUserObject.getString("userIDBack").getBytes(), Base64.DEFAULT));
                userIDBackUncropped = Base64.decode(
                        jsonUserObject.getString("userIDBackUncropped").getBytes(), Base64.DEFAULT);
            }
            // userPicture is required and goes on the Profile as the portrait image.
            user.setPortraitImage(Base64.decode(
                    jsonUserObject.getString("userPicture").getBytes(), Base64.DEFAULT));
            // userSpecimen is optional. When it is present, a userSpecimen entry in sourceUserData
            // becomes required as well.
            if (jsonUserObject.has("userSpecimen")) {
                user.setSignedImage(Base64.decode(
                        jsonUserObject.getString("userSpecimen").getBytes(), Base64.DEFAULT));
                user.setContactSource(Profile.DataSource.fromCode(jsonDataSource.getInt(
                        "userSpecimen")));
            }
            // The map always has user, hasChip, MRZString and the uncropped front image. It has
            // the uncropped back image only when a back side was sent.
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            map.put("hasChip", hasChip);
            // The map key is MRZString, while the JSON key is MRZstring, so readers must use the
            // capital S.
            map.put("MRZString", mrzString);
            map.put("userIDFrontUncroppedImageData", userIDFrontUncropped);
            if (null != userIDBackUncropped) {
                map.put("userIDBackUncroppedImageData", userIDBackUncropped);
            }
            result.setData(map);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the list of rauths into Address objects, in server order.
     */
    public static ApiResponse parserForRauths(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray jsonArray = json.getJSONArray("rauths");
            List<Address> rauths = new ArrayList<>();
            // An empty rauths array gives an empty list, and a missing key in any element fails
            // the whole response.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oRauth = jsonArray.getJSONObject(i);
                // Each rauth becomes an Address holding rauthID as its id plus name, image and
                // description. Readers of rauths must use those Address fields.
                Address rauth = new Address();
                rauth.setId(oRauth.getInt("rauthID"));
                rauth.setName(oRauth.getString("name"));
                rauth.setImage(oRauth.getString("image"));
                rauth.setDescription(oRauth.getString("description"));
                rauths.add(rauth);
            }
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("rauths", rauths);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses a PIN recovery body.
     */
    public static ApiResponse parserForRecoverPIN(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // Same two keys and types as parserForAddDevice: userID as an Integer and authToken as
            // a String, both required.
            dataParsed.put("userID", json.getInt("userID"));
            dataParsed.put("authToken", json.getString("authToken"));
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the registration response. This is the only parser here that can return CODE449.
     */
    public static ApiResponse parserForRegisterUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            // A body whose code field equals CODE449's numeric code is a registration check result
            // rather than a new user, and it returns CODE449 instead of CODE200. A code with any
            // other value, or no code at all, falls through to the normal branch.
            if (jsonObject.has("code") &&
                    jsonObject.getInt("code") == ApiResponse.ResponseCode.CODE449.getCode()) {
                HashMap<String, Object> map = new HashMap<>();
                // registerCheckResult is an Integer and registerCheckResultStatus a String. Both
                // are required on this branch, and no user or env is read.
                map.put("registerCheckResult", jsonObject.getInt("registerCheckResult"));
                map.put("registerCheckResultStatus", jsonObject.getString("registerCheckResultStatus"));
                result.setData(map);
                result.setResponseCode(ApiResponse.ResponseCode.CODE449);
            } else {
                // A new Profile is built for the registered user. Only the id, token, the name
                // fields and one address field are set.
                Profile user = new Profile();
                // The new user's id is kept in userId and the auth token in authToken.
                // Readers of "user" must use those fields.
                user.setUserId(jsonObject.getInt("userID"));
                user.setAuthToken(jsonObject.getString("authToken"));
                user.setFirstName(jsonObject.getString("firstName"));
                user.setMiddleName(jsonObject.getString("middleName"));
                user.setLastName(jsonObject.getString("lastName"));
                user.setLatinLastName(jsonObject.getString("firstNameLatin"));
                user.setLatinMiddleName(jsonObject.getString("middleNameLatin"));
                user.setLatinFirstName(jsonObject.getString("lastNameLatin"));
                user.setPhone(jsonObject.getString("addressSettlement"));

                // Registration returns the same env block as login, and every JalvoLia and qb key
                // is required.
                JSONObject env = jsonObject.getJSONObject("env");
                // Same env layout as in parserForLoginUser: three renamed jalvoLia entries plus
                // six qb entries, all required.
                HashMap<String, String> envMap = new HashMap<>();
                envMap.put("jalvoLiaToken", env.getString("zoomToken"));
                // The public key is NO_WRAP Base64, decoded and then read back as UTF-8 text, as
                // in the login parser.
                byte[] pk = Base64.decode(env.getString("zoomPublicKey"), Base64.NO_WRAP);
                String publicKeyNoBJ = new String(pk, "UTF-8");
                envMap.put("jalvoLiaPublicKey", publicKeyNoBJ);
                envMap.put("jalvoLiaProductionKey", env.getString("zoomProductionKey"));
                envMap.put("qbAppId", env.getString("qbAppId"));
                envMap.put("qbAuthKey", env.getString("qbAuthKey"));
                envMap.put("qbAuthSecret", env.getString("qbAuthSecret"));
                envMap.put("qbAccountKey", env.getString("qbAccountKey"));
                envMap.put("qbApiEndpoint", env.getString("qbApiEndpoint"));
                envMap.put("qbChatEndpoint", env.getString("qbChatEndpoint"));

                // The map holds user and env, and it holds photo only when the server sent a
                // picture.
                HashMap<String, Object> map = new HashMap<>();
                map.put("user", user);
                map.put("env", envMap);

                // userPicture is optional and passed on as its Base64 string under photo. It is
                // not decoded here, unlike in parserForPrepareUserData.
                if (jsonObject.has("userPicture")) {
                    map.put("photo", jsonObject.getString("userPicture"));
                }

                result.setData(map);
                result.setResponseCode(ApiResponse.ResponseCode.CODE200);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses sent documents into the same mixed list shape as history. Here signed and locked come
     * from isProcessing instead of from status, and grouped documents inherit the envelope's flag.
     */
    public static ApiResponse parserForSentDocuments(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray jsonArray = json.getJSONArray("documents");
            ArrayList<Object> documents = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oDocument = jsonArray.getJSONObject(i);
                // singleDocument wins when an entry has both keys, and an entry with neither is
                // skipped.
                if (oDocument.has("singleDocument")) {
                    JSONObject oSingleDocument = oDocument.getJSONObject("singleDocument");
                    Document document = new Document();
                    document.setId(oSingleDocument.getInt("documentID"));
                    document.setFileName(oSingleDocument.getString("description"));
                    document.setTransactionId(oSingleDocument.getString("transactionID"));
                    document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                    // signed is true only when isProcessing is 1, whatever the status is.
                    document.setSigned(oSingleDocument.getInt("isProcessing") == 1);
                    document.setCreatedAt(Math.round(oSingleDocument.getDouble("dateCreated") * 1000f));
                    document.setUpdatedAt(Math.round(oSingleDocument.getDouble("dateExpired") * 1000f));
                    // dateStatus is rounded to whole seconds before scaling. For example, 7.4
                    // gives 7 and then 7000 ms.
                    document.setExpiresAt(Math.round(oSingleDocument.getDouble("dateStatus")) * 1000L);
                    JSONObject oVendor = oSingleDocument.getJSONObject("vendor");
                    document.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    document.getVendor().setName(oVendor.getString("name"));
                    document.getVendor().setImage(oVendor.getString("image"));
                    document.getVendor().setType(oVendor.getInt("type"));
                    document.setOperation(Document.OperationType.fromCode(oSingleDocument.getInt("serviceType")));
                    document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                    document.setDelivery(Document.DeliveryMode.fromCode(oSingleDocument.getInt("purpose")));
                    document.setExtension(Document.FileExtension.fromExtension(
                            oSingleDocument.getString("fileExtension")));
                    // rejectReason is optional. When it is absent, the model's default stays in
                    // place.
                    if (oSingleDocument.has("rejectReason")) {
                        document.setRejectReason(oSingleDocument.getString("rejectReason"));
                    }
                    documents.add(document);
                } else if (oDocument.has("groupDocument")) {
                    JSONObject oGroupDocument = oDocument.getJSONObject("groupDocument");
                    Envelope envelope = new Envelope();
                    envelope.setId(oGroupDocument.getInt("documentGroupID"));
                    envelope.setSubject(oGroupDocument.getString("description"));
                    envelope.setTransactionId(oGroupDocument.getString("transactionID"));
                    envelope.setStatus(Envelope.Status.fromCode(oGroupDocument.getInt("status")));
                    // locked likewise comes from isProcessing. It must be set before the inner
                    // loop, which copies it into each grouped document.
                    envelope.setLocked(oGroupDocument.getInt("isProcessing") == 1);
                    envelope.setCreatedAt(Math.round(oGroupDocument.getDouble("dateCreated") * 1000f));
                    envelope.setUpdatedAt(Math.round(oGroupDocument.getDouble("dateExpired") * 1000f));
                    envelope.setExpiresAt(Math.round(oGroupDocument.getDouble("dateStatus")) * 1000L);
                    JSONObject oVendor = oGroupDocument.getJSONObject("vendor");
                    envelope.getVendor().setVendorId(oVendor.getInt("vendorID"));
                    envelope.getVendor().setName(oVendor.getString("name"));
                    envelope.getVendor().setImage(oVendor.getString("image"));
                    envelope.getVendor().setType(oVendor.getInt("type"));
                    if (oGroupDocument.has("rejectReason")) {
                        envelope.setRejectReason(oGroupDocument.getString("rejectReason"));
                    }
                    // Inner documents need only id, description, transactionID, status,
                    // serviceType, signinfoType and fileExtension.
                    JSONArray jsonDocuments = oGroupDocument.getJSONArray("documents");
                    ArrayList<Document> groupDocuments = new ArrayList<>();
                    for (int j = 0; j < jsonDocuments.length(); j++) {
                        JSONObject oSingleDocument = jsonDocuments.getJSONObject(j);
                        Document document = new Document();
                        document.setId(oSingleDocument.getInt("documentID"));
                        document.setFileName(oSingleDocument.getString("description"));
                        document.setTransactionId(oSingleDocument.getString("transactionID"));
                        // Grouped documents have no isProcessing of their own, so each one takes
                        // the envelope's locked value. For example, isProcessing 1 on the group
                        // makes every inner document signed.
                        document.setSigned(envelope.isLocked());
                        document.setStatus(Document.DocumentStatus.fromCode(oSingleDocument.getInt("status")));
                        document.setOperation(Document.OperationType.fromCode(
                                oSingleDocument.getInt("serviceType")));
                        document.setFormat(Document.FileFormat.fromLabel(oSingleDocument.getString("signinfoType")));
                        document.setExtension(Document.FileExtension.fromExtension(
                                oSingleDocument.getString("fileExtension")));
                        groupDocuments.add(document);
                    }
                    envelope.setRecipients(groupDocuments);
                    documents.add(envelope);
                }
            }
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("documents", documents);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns the three strings that start user identification.
     */
    public static ApiResponse parserForStartUserIdentification(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            HashMap<String, Object> dataParsed = new HashMap<>();
            // Uses the same string keys as parserForJalvoLiaExternalRefId except
            // jalvoliaVerifiedID. Failures here are logged, and hasExternalDatabaseRefID stays a
            // String.
            dataParsed.put("externalDatabaseRefID", json.getString("externalDatabaseRefID"));
            dataParsed.put("hasExternalDatabaseRefID", json.getString("hasExternalDatabaseRefID"));
            dataParsed.put("jalvoLiaToken", json.getString("jalvoLiaToken"));

            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Returns the terms as plain text.
     */
    public static ApiResponse parserForTermsAndConditions(byte[] data) {
        // As in parserForGetCertificateContract, the code starts at CODE200 and stays there even
        // on failure.
        ApiResponse result = new ApiResponse(ApiResponse.ResponseCode.CODE200);
        try {
            HashMap<String, Object> dataParsed = new HashMap<>();
            // The body is decoded as UTF-8 and stored whole under text. Any exception, for example
            // a null data array, stores an empty string instead.
            dataParsed.put("text", new String(data, "UTF-8"));
            result.setData(dataParsed);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("text", "");
            result.setData(dataParsed);
        }
        return result;
    }

    /**
     * Every field is optional. An empty JSON object gives CODE200 with a Profile that has nothing
     * set.
     */
    public static ApiResponse parserForUpdateIDCard(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            // Text that is not a JSON object still fails with CODE1100, even though every field
            // inside is optional.
            JSONObject jsonObject = new JSONObject(new String(data));
            Profile user = new Profile();

            // documentNumber is stored with setIssuedBy, as in the other Profile parsers in this
            // class.
            if (jsonObject.has("documentNumber")) {
                user.setIssuedBy(jsonObject.getString("documentNumber"));
            }
            // files is optional, but each entry of a present array needs int fileID and fileType,
            // or the whole response fails.
            if (jsonObject.has("files")) {
                JSONArray jsonFiles = jsonObject.getJSONArray("files");
                for (int i = 0; i < jsonFiles.length(); i++) {
                    JSONObject oFile = jsonFiles.getJSONObject(i);
                    user.setImageId(oFile.getInt("fileID"), Profile.ImageSide.fromCode(
                            oFile.getInt("fileType")));
                }
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            result.setData(map);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses an updated user body. It requires the same flat keys, sentinels and arrays as
     * parserForGetUser, and it returns the result as a new Profile under user.
     */
    public static ApiResponse parserForUpdateUser(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            // The Profile is built fresh, so fields the body does not cover keep the defaults of a
            // new Profile.
            Profile user = new Profile();
            user.setFirstName(jsonObject.getString("firstName"));
            user.setMiddleName(jsonObject.getString("middleName"));
            user.setLastName(jsonObject.getString("lastName"));
            user.setLatinLastName(jsonObject.getString("firstNameLatin"));
            user.setLatinMiddleName(jsonObject.getString("middleNameLatin"));
            user.setLatinFirstName(jsonObject.getString("lastNameLatin"));
            user.setCitizenship(jsonObject.getString("identificationNumber"));
            user.setNationality(jsonObject.getString("nationality"));
            user.setBirthCountry(jsonObject.getString("address"));
            user.setNativeCountry(jsonObject.getString("district"));
            user.setAddress(jsonObject.getString("municipality"));
            user.setPhone(jsonObject.getString("settlement"));
            user.setExpiryDateText(jsonObject.getString("location"));
            user.setCity(jsonObject.getString("buildingNumber"));
            user.setStreet(jsonObject.getString("entrance"));
            user.setRegion(jsonObject.getString("floor"));
            user.setZipCode(jsonObject.getString("apartment"));
            user.setSex(Profile.Sex.fromCode(jsonObject.getInt("sex")));
            user.setAlias(jsonObject.getString("placeOfBirth"));
            user.setIssueDate(new Date(jsonObject.getLong("dateOfBirth") * 1000));
            user.setDocumentType(Profile.DocumentType.fromCode(jsonObject.getInt("documentType")));
            user.setIssuedBy(jsonObject.getString("documentNumber"));

            // -1 means there is no document issue date and stores null. Every other value is
            // seconds and is scaled to ms.
            if (jsonObject.getLong("documentIssueDate") == -1) {
                user.setExpiryDate(null);
            } else {
                user.setExpiryDate(
                        new Date(jsonObject.getLong("documentIssueDate") * 1000));
            }
            // The sentinel here is 0, so a value of 0 stores null and any other value becomes a
            // Date.
            if (jsonObject.getLong("documentExpirationDate") == 0) {
                user.setBirthDate(null);
            } else {
                user.setBirthDate(
                        new Date(jsonObject.getLong("documentExpirationDate") * 1000));
            }
            user.setExtra(jsonObject.getString("issuingAuthority"));
            user.setPictureSource(Profile.PictureSource.fromCode(jsonObject.getInt(
                    "sourceProfilePicture")));
            user.setPhotoTaken(jsonObject.getInt("isIdentified") == 1);
            user.setHasBackSide(jsonObject.getInt("isSupervised") == 1);
            user.setHasProfile(jsonObject.getInt("initialCertificateIssue") == 1);
            user.setHasSecondSide(jsonObject.getInt("isReadyToSign") == 1);
            // The emails, phones and files arrays are all required, even when they are empty. Each
            // entry follows the same rules as in parserForGetUser.
            JSONArray jsonEmail = jsonObject.getJSONArray("emails");
            for (int i = 0; i < jsonEmail.length(); i++) {
                JSONObject ojsonObject = jsonEmail.getJSONObject(i);
                Consent consent = new Consent();
                consent.setText(ojsonObject.getString("email"));
                consent.setAccepted(ojsonObject.getInt("isIdentified") == 1);
                consent.setPrimary(ojsonObject.getInt("isPrimary") == 1);
                user.addEmail(consent);
            }
            JSONArray jsonPhone = jsonObject.getJSONArray("phones");
            for (int i = 0; i < jsonPhone.length(); i++) {
                JSONObject oPhone = jsonPhone.getJSONObject(i);
                Agreement phone = new Agreement();
                phone.setText(oPhone.getString("phone"));
                phone.setAccepted(oPhone.getInt("isIdentified") == 1);
                user.addPhone(phone);
            }
            // Image ids go onto this new Profile, not onto Profile.getInstance() as in the login
            // parser.
            JSONArray jsonFiles = jsonObject.getJSONArray("files");
            for (int i = 0; i < jsonFiles.length(); i++) {
                JSONObject oFile = jsonFiles.getJSONObject(i);
                user.setImageId(oFile.getInt("fileID"), Profile.ImageSide.fromCode(
                        oFile.getInt("fileType")));
            }

            // The map holds only user.
            HashMap<String, Object> map = new HashMap<>();
            map.put("user", user);
            result.setData(map);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Confirms that a receipt validation body parsed.
     */
    public static ApiResponse parserForValidatingReceipts(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            // The parsed object is discarded, so success means only that the body is a valid JSON
            // object. No data map is set on success, and callers should read only the response
            // code.
            new JSONObject(new String(data));

            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

    /**
     * Parses the vendor list into BannerItem objects, in server order.
     */
    public static ApiResponse parserForVendors(byte[] data) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject json = new JSONObject(new String(data));
            // The vendors array is required, and an empty array gives an empty list with CODE200.
            JSONArray jsonArray = json.getJSONArray("vendors");
            List<BannerItem> vendors = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oVendor = jsonArray.getJSONObject(i);
                // Every vendor needs all nine keys, and a missing key in any element fails the
                // whole list. vendorID and type are ints, and the other seven fields are strings.
                BannerItem vendor = new BannerItem();
                vendor.setVendorId(oVendor.getInt("vendorID"));
                vendor.setType(oVendor.getInt("type"));
                vendor.setName(oVendor.getString("name"));
                vendor.setAddress(oVendor.getString("address"));
                vendor.setImage(oVendor.getString("image"));
                vendor.setPhone(oVendor.getString("phone"));
                vendor.setEmail(oVendor.getString("email"));
                vendor.setWebSite(oVendor.getString("webSite"));
                vendor.setDescription(oVendor.getString("description"));
                vendors.add(vendor);
            }
            // The map holds only vendors, and it is stored after the loop finishes, so a failure
            // never exposes a partial list.
            HashMap<String, Object> dataParsed = new HashMap<>();
            dataParsed.put("vendors", vendors);
            result.setData(dataParsed);
            result.setResponseCode(ApiResponse.ResponseCode.CODE200);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            result.setResponseCode(ApiResponse.ResponseCode.CODE1100);
        }
        return result;
    }

}
