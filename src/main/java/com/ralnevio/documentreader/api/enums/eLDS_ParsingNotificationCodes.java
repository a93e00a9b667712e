package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.ref.Reference;

/**
 * Types of notifications used to signalize about some events during the process.
 */
public class eLDS_ParsingNotificationCodes {
    /// ASN.1 CERTIFICATE NOTIFICATIONS
    /**
     * Incorrect certificate version. Corresponding error: Invalid "version" field (RFC 5280, 4.1.2.1)
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_VERSION = -1879048191;
    /**
     * The signature algorithm in "tbsCertificate.signature" and "signatureAlgorithm" do not match. Corresponding error: "signature" algorithms mismatch (RFC 5280, 4.1.1.2 and 4.1.2.3)
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_NON_MATCHING_SIGNATURE_ALGORITHM = -1879048190;
    /**
     * Invalid time coding. Corresponding error: Time fields should be formatted as UTCTime for years before 2050 (RFC 5280, 4.1.2.5)
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_TIME_CODING = -1879048189;
    /**
     * Invalid use of GeneralizedTime. Corresponding error: GeneralizedTime is used for years before 2050 despite "id-4" requirement in ICAO 9303, Part 10
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_USE_OF_GENERALIZED_TIME = -1879048188;
    /**
     * Empty "Issuer" field. Corresponding error: An empty "Issuer" field is permitted by RFC 5280. However it should be present according to ICAO 9303
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_EMPTY_ISSUER = -1879048187;
    /**
     * Empty "Subject" field. Corresponding error: An empty "Subject" field is permitted by RFC 5280. However it should be present according to ICAO 9303
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_EMPTY_SUBJECT = -1879048186;
    /**
     * The certificate contains an unsupported critical extension
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_UNSUPPORTED_CRITICAL_EXTENSION = -1879048184;
    /**
     * A number of extensions in the certificate are defined more than once
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_DUPLICATING_EXTENSIONS = -1879048169;
    /**
     * A forced default value of "cscaRole" is used for a certificate
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_CSCA_ROLE = -1879048178;
    /**
     * A forced default value of "dsRole" is used for a certificate
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_DS_ROLE = -1879048177;
    /**
     * The issuer and subject of a document signer certificate are not on the same Trust Point
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_ISSUER_SUBJECT_DS = -1879048176;

    /// ICAO COM NOTIFICATIONS
    /**
     * LDS version from tag 5F01 of EF.COM is incorrect
     */
    public static final int NTF_LDS_ICAO_COM_LDS_VERSION_INCORRECT = -1879048160;
    /**
     * LDS version (tag 5F01) is missing from the Common Data Structure (EF.COM)
     */
    public static final int NTF_LDS_ICAO_COM_LDS_VERSION_MISSING = -1879048159;
    /**
     * Unicode version from tag 5F36 of EF.COM is incorrect
     */
    public static final int NTF_LDS_ICAO_COM_UNICODE_VERSION_INCORRECT = -1879048158;
    /**
     * Unicode version (tag 5F36) is missing from the Common Data Structure (EF.COM)
     */
    public static final int NTF_LDS_ICAO_COM_UNICODE_VERSION_MISSING = -1879048157;
    /**
     * Tag list in of EF.COM contains DG14, but the eID application doesn't support the EAC protocol
     */
    public static final int NTF_LDS_ICAO_COM_DGPM_INCORRECT = -1879048156;
    /**
     * Tag list in EF.COM doesn't contain DG14, but the eID application supports the EAC protocol
     */
    public static final int NTF_LDS_ICAO_COM_DGPM_MISSING = -1879048155;
    /**
     * The eID application supports the EAC protocol, but doesn't contain DG14 (though it can be referred to by tag list in EF.COM)
     */
    public static final int NTF_LDS_ICAO_COM_DGPM_UNEXPECTED = -1879048154;

    /// ICAO APPLICATION NOTIFICATIONS
    /**
     * The LDS version of the application is not supported
     */
    public static final int NTF_LDS_ICAO_APPLICATION_LDS_VERSION_UNSUPPORTED = -1879048144;
    /**
     * The Unicode version of the application is not supported
     */
    public static final int NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_UNSUPPORTED = -1879048143;
    /**
     * The LDS version of the application is inconsistent
     */
    public static final int NTF_LDS_ICAO_APPLICATION_LDS_VERSION_INCONSISTENT = -1879048142;
    /**
     * The Unicode version of the application is inconsistent
     */
    public static final int NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_INCONSISTENT = -1879048141;

    /// BIOMETRICS NOTIFICATIONS
    /**
     * The BDB length does not match the actual data size
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_LENGTH_INCORRECT = -1878327296;
    /**
     * The equipment owner of the biometry format is missed (tag 0x0101)
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_OWNER_MISSING = -1878982656;
    /**
     * The equipment owner of the biometry format is incorrect (0x0101)
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_OWNER_INCORRECT = -1878917120;
    /**
     * Biometry Format Type (tag 0x0102) is missed
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_TYPE_MISSING = -1878851584;
    /**
     * Incorrect Biometry Format Type (tag 0x0102)
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_TYPE_INCORRECT = -1878786048;
    /**
     * Incorrect biometric type (tag 0x87)
     */
    public static final int NTF_LDS_BIOMETRICS_TYPE_INCORRECT = -1878720512;
    /**
     * Missing biometric subtype (tag 0x88)
     */
    public static final int NTF_LDS_BIOMETRICS_SUB_TYPE_MISSING = -1878654976;
    /**
     * Incorrect biometric subtype (tag 0x88)
     */
    public static final int NTF_LDS_BIOMETRICS_SUB_TYPE_INCORRECT = -1878589440;
    /**
     * The biometric image is missed (tag 0x5F2E)
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_IMAGE_MISSING = -1878523904;
    /**
     * Incorrect BDB "format identifier". Supported values of "format identifier" field are 0x101 0x102 0x103 0x104
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_FORMAT_ID_INCORRECT = -1878458368;
    /**
     * Incorrect BDB "version identifier". Supported values of "version identifier" field are 0x100 0x200
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_VERSION_INCORRECT = -1878392832;
    /**
     * EYE COLOR. Unspecified, Black, Blue, Brown, Gray, Green, Multi-coloured, Pink
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_EYE_COLOR = -1877934080;
    /**
     * Feature GENDER: Unknown, Unspecified, Male, Female
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_GENDER = -1877999616;
    /**
     * HAIR COLOR: Unspecified, Bald, Black, Blonde, Brown, Gray, White, Red
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_HAIR_COLOR = -1877868544;
    /**
     * Subject's pose angle. Yaw (X angle): Unspecified, -90 degree -85 degree -80 degree -75 degree -70 degree -65 degree -60 degree -55 degree -50 degree -45 degree
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_YAW = -1877803008;
    /**
     * Subject's pose angle. Pitch (Y angle): Unspecified, -90 degree -85 degree -80 degree -75 degree -70 degree -65 degree -60 degree -55 degree -50 degree -45 degree
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_PITCH = -1877737472;
    /**
     * Subject's pose angle. Roll (Z angle): Unspecified, -90 degree -85 degree -80 degree -75 degree -70 degree -65 degree -60 degree -55 degree -50 degree -45 degree
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_ROLL = -1877671936;
    /**
     * Subject's Pose Angle. Yaw (X angle): Unspecified Unknown
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_YAW = -1877606400;
    /**
     * Subject's pose angle. Pitch (Y angle) Unspecified Unknown
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_PITCH = -1877540864;
    /**
     * Subject's pose angle. Roll (Z angle) Unspecified Unknown
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_ROLL = -1877475328;
    /**
     * Type of face image: 0x00-Basic; 0x01-Full frontal
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_FACE_IMAGE_TYPE = -1877409792;
    /**
     * Type of image data: 0x00-Jpeg; 0x01-Jpeg2000
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_IMAGE_DATA_TYPE = -1877344256;

    /// BSI NOTIFICATIONS
    /**
     * The version of the Defect list is different from the value declared in Deviation list
     */
    public static final int NTF_LDS_BSI_DEFECT_LIST_VERSION_INCORRECT = -1879047728;
    /**
     * The version of the Black list is different from the value declared in Deviation list
     */
    public static final int NTF_LDS_BSI_BLACK_LIST_VERSION_INCORRECT = -1879047720;

    /// ICAO NOTIFICATIONS
    /**
     * Incorrect Master List version
     */
    public static final int NTF_LDS_ICAO_MASTER_LIST_VERSION_INCORRECT = -1879047744;
    /**
     * Incorrect Deviation List version
     */
    public static final int NTF_LDS_ICAO_DEVIATION_LIST_VERSION_INCORRECT = -1879047736;
    /**
     * Incorrect LDS Security Object version
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_VERSION_INCORRECT = -1879047928;
    /**
     * Incorrect contentType field OID in LDS "Security object"
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_INCORRECT_CONTENT_OID = -1879047932;
    /**
     * Incorrect dataGroupNumber field OID in LDS "Security object"
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_NUMBER_INCORRECT = -1879047931;
    /**
     * Hash of DGNumber fields is missing in LDS "Security object"
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_MISSING = -1879047930;
    /**
     * Hash of DGNumber fields is excessive in LDS "Security object"
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_EXTRA = -1879047929;
    /**
     * LDS "Security object" contains multiple "signerInfo" entries
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_MULTIPLE_ENTRIES = -1879047927;
    /**
     * SignedData Version (RFC 3369) should be v3 (indicating usage of eContent)
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_VERSION_INCORRECT = -1879047935;
    /**
     * Incorrect content_type field object identifier in ContentInfo. signed-data type must be used as defined in RFC 3369
     */
    public static final int NTF_LDS_ASN_SIGNED_DATA_OID_INCORRECT = -1879047936;
    /**
     * Incorrect SignedData version
     */
    public static final int NTF_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT = -1879047776;
    /**
     * Incorrect content OID in SignedData
     */
    public static final int NTF_LDS_ASN_SIGNED_DATA_CONTENT_OID_INCORRECT = -1879047775;
    /**
     * "digestAlgorithms" field is empty
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_EMPTY = -1879047934;
    /**
     * Unsupported digest algorithms list in SignedData
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_UNSUPPORTED = -1879047933;
    /**
     * Incorrect structure of "signerInfo"
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT = -1879047926;
    /**
     * Incorrect structure of "signerInfo"
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SID_INCORRECT_CHOICE = -1879047925;
    /**
     * Incorrect structure of "signerInfo"
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SID_DIGEST_ALGORITHM_NOT_LISTED = -1879047924;
    /**
     * The "signerInfo" message-digest attribute is missing
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_MISSING = -1879047923;
    /**
     * The "signerInfo" message-digest attribute data are incorrect
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_DATA = -1879047922;
    /**
     * The value is not contained in the message-digest attribute
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_Value = -1879047921;
    /**
     * The "signerInfo" content-type attribute is missing
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_MISSING = -1879047920;
    /**
     * The "signerInfo" content-type attribute data are incorrect
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_DATA = -1879047919;
    /**
     * The value is not contained in the content-type attribute
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_VALUE = -1879047918;
    /**
     * The Signing Time attribute is missing. According to ICAO 9303, "id-4" requirements, Signing Time should be stored in UTCTime format
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_MISSING = -1879047909;
    /**
     * The Signing Time attribute data are incorrect (must be a single time value)
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_DATA = -1879047908;
    /**
     * The Signing Time attribute value is incorrect (value must be encoded as a UTCTime type)
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_VALUE = -1879047907;
    /**
     * The "signerInfo" list content description attribute is missing
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_MISSING = -1879047906;
    /**
     * The "signerInfo" list content description attribute data are incorrect
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_DATA = -1879047905;
    /**
     * The certificates field of SignedData is missing
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_MISSED = -1879047760;
    /**
     * The certificates field of SignedData is empty
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_EMPTY = -1879047759;
    /**
     * CRLs optional field is present in SignedData
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CRLS_INCORRECT_USAGE = -1879047758;

    /// STORAGE NOTIFICATIONS
    /**
     * It was detected that PACE was performed using the Static binding
     */
    public static final int NTF_LDS_TA_PACE_STATIC_BINDING_USED = -1862270208;

    /// SECURITY INFOS NOTIFICATIONS
    /**
     * Unsupported standardized PACE parameters
     */
    public static final int NTF_LDS_SI_PACE_INFO_UNSUPPORTED_STD_PARAMETERS = -1862270976;
    /**
     * The eID application uses the deprecated PACE protocol version 1
     */
    public static final int NTF_LDS_SI_PACE_INFO_DEPRECATED_VERSION = -1862270975;
    /**
     * The eID application uses PACE domain parameter using the standardized parameter Id
     */
    public static final int NTF_LDS_SI_PACE_DOMAIN_PARAMS_USING_STD_REF = -1862270974;
    /**
     * Unsupported PACE domain parameter using the standardized parameter Id
     */
    public static final int NTF_LDS_SI_PACE_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270973;
    /**
     * Incorrect Chip Authentication protocol version
     */
    public static final int NTF_LDS_SI_CA_INFO_INCORRECT_VERSION = -1862270972;
    /**
     * Unsupported public key from the provided in the eID application
     */
    public static final int NTF_LDS_SI_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM = -1862270971;
    /**
     * Unsupported domain parameters used in the eID application
     */
    public static final int NTF_LDS_SI_CA_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270970;
    /**
     * Incorrect Terminal Authentication protocol version
     */
    public static final int NTF_LDS_SI_TA_INFO_INCORRECT_VERSION = -1862270969;
    /**
     * Terminal Authentication Version 2 requires default File Identifier for the EF.CVCA. provided in eID-application
     */
    public static final int NTF_LDS_SI_TA_INFO_FILE_ID_FOR_VERSION2 = -1862270968;
    /**
     * Unsupported digest algorithm used by the provided in the eID application
     */
    public static final int NTF_LDS_SI_EID_SECURITY_UNSUPPORTED_DIGEST_ALGORITHM = -1862270967;
    /**
     * The version of the Restricted Identification protocol is not supported
     */
    public static final int NTF_LDS_SI_RI_INFO_INCORRECT_VERSION = -1862270966;
    /**
     * The security object contains an unsupported domain parameter for the protocol in the eID application
     */
    public static final int NTF_LDS_SI_RI_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270965;
    /**
     * The version of the Active Authentication protocol is not supported
     */
    public static final int NTF_LDS_SI_AA_INFO_INCORRECT_VERSION = -1862270964;
    /**
     * The security object contains an unsupported domain parameter for the Active Authentication protocol
     */
    public static final int NTF_LDS_SI_AA_INFO_UNSUPPORTED_ALGORITHM = -1862270963;
    /**
     * The protocol of AA based on DSA contains inconsistent reference to the public key stored in Security object
     */
    public static final int NTF_LDS_SI_AA_INFO_INCONSISTENT_ALGORITHM_REFERENCE = -1862270962;
    /**
     * The Supported PACE information object (supportedPACEInfo.dat) has not been detected in the eID-application
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NOT_AVAILABLE = -1862270720;
    /**
     * The Supported PACE information object has been detected, but the Standardized PACE Parameters are not supported
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NO_STD_PARAMETERS = -1862270719;
    /**
     * The Supported PACE information object has been detected, but no alternative is expected by Domain Parameters
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NO_MATCHING_DOMAIN_PARAMS = -1862270718;
    /**
     * The Supported CA information object has not been detected in the eID-application
     */
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NOT_AVAILABLE = -1862270717;
    /**
     * The eID-application contains the Supported CA Domain Parameters.info object without a required file option
     */
    public static final int NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NO_REQUIRED_OPTION = -1862270716;
    /**
     * The Supported CA Domain Parameters information object has not been detected in the eID-application
     */
    public static final int NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NOT_AVAILABLE = -1862270715;
    /**
     * Detected Anonymous CA public keys without required CA public key
     */
    public static final int NTF_LDS_SI_STORAGE_CA_ANONYMOUS_INFOS = -1862270714;
    /**
     * The eID-application contains the Supported CA Info object without a matching Domain Parameter object
     */
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_DOMAIN_PARAMS = -1862270713;
    /**
     * The eID-application contains the Supported CA Info object without a matching public Key object
     */
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_PUBLIC_KEY = -1862270712;
    /**
     * No Supported TA information object has been detected in eID-application
     */
    public static final int NTF_LDS_SI_STORAGE_TA_INFO_NOT_AVAILABLE = -1862270710;
    /**
     * Incorrect number of entries in "Supported CA Info" file. According to ICAO 9303 (Part 11), the eIDApp should contain a single entry based on one of these protocols (RI, EAC1, EAC2)
     */
    public static final int NTF_LDS_SI_STORAGE_CA_INCORRECT_INFOS_QUANTITY = -1862270711;
    /**
     * More than one occurrence of the Card Info Locator object in EF.CardAccess
     */
    public static final int NTF_LDS_SI_STORAGE_CARD_INFO_LOCATOR_MULTIPLE_ENTRIES = -1862270709;
    /**
     * More than one occurrence of the eID Security Info object in EF.CardAccess
     */
    public static final int NTF_LDS_SI_STORAGE_EID_SECURITY_INFO_MULTIPLE_ENTRIES = -1862270708;
    /**
     * More than one occurrence of the Privileged TI object in eIDApp
     */
    public static final int NTF_LDS_SI_STORAGE_PRIVILEGED_TI_MULTIPLE_ENTRIES = -1862270707;
    /**
     * Unexpected occurrence of the Privileged TI object in eIDApp
     */
    public static final int NTF_LDS_SI_STORAGE_PRIVILEGED_TI_INCORRECT_USAGE = -1862270706;
    /**
     * More than one occurrence of the RI Domain Parameters object
     */
    public static final int NTF_LDS_SI_STORAGE_RI_DOMAIN_PARAMS_MULTIPLE_ENTRIES = -1862270705;
    /**
     * Several Supported PACE Information objects were detected in eID-application image, but these objects don't contain any one matching object
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFOS_NON_CONSISTANT = -1862270704;

    /// CV CERTIFICATE NOTIFICATIONS
    /**
     * Incorrect certificate version
     */
    public static final int NTF_LDS_CV_CERTIFICATE_PROFILE_INCORRECT_VERSION = -1862270463;
    /**
     * The CV certificate validity is incorrect
     */
    public static final int NTF_LDS_CV_CERTIFICATE_VALIDITY = -1862270462;
    /**
     * An incorrect use of domain parameters in certificates (in particular, in the Country Verifying CA). CVCERT must contain a reference to the domain parameter information object within TA, CA or IS
     */
    public static final int NTF_LDS_CV_CERTIFICATE_NON_CV_CA_DOMAIN_PARAMETERS = -1862270461;
    /**
     * Incorrect certificate type, i.e. incorrect version of the privileged authentication objects (Terminal Authentication - 2, Terminal Authentication - 1, Chip Authentications Versions 1-3_-, etc.)
     */
    public static final int NTF_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_VERSION = -1862270460;

    /// AUTHENTICITY NOTIFICATIONS
    /**
     * The digital signature associated with the certificate is invalid.
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID = -1879047911;
    /**
     * The DSC is invalid or isn't valid on the date of issue or invalid on the current date
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_VALIDITY = -1879047915;
    /**
     * The DSC has been revoked. Trusted Chain: Document Signer -> CSCA Link Certificate -> CSCA
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_REVOKED = -1879047912;
    /**
     * The Root CA in the trust chain with the DSC is invalid/untrusted
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED = -1879047914;
    /**
     * Can't find the CA corresponding to DSC
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA = -1879047913;
    /**
     * The digital signature associated with the Master List certificate is invalid.
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID = -1845493479;
    /**
     * Invalid DSC for the Master List. The DSC is invalid or was invalid on the date of issue or invalid on the current date
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_VALIDITY = -1845493483;
    /**
     * The DSC for the Master List has been revoked. Trusted Chain: CSCA Link Certificate -> CSCA
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_REVOKED = -1845493480;
    /**
     * Invalid/Untrusted CA in the trust chain with the DSC for the Master List
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED = -1845493482;
    /**
     * Can't find the CA corresponding to DSC for the Master List
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA = -1845493481;
    /**
     * Unsupported image format
     */
    public static final int NTF_LDS_UNSUPPORTED_IMAGE_FORMAT = -1879047910;

    /// ICAO CERTIFICATE PROFILE
    /**
     * The Version field is missing
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VERSION_MISSED = -1879047680;
    /**
     * Invalid certificate version (the version is higher than v3)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VERSION_INCORRECT = -1879047679;
    /**
     * The Country field is missing
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_MISSED = -1879047678;
    /**
     * The Common Name field of the Issuer is missing
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COMMON_NAME_MISSED = -1879047677;
    /**
     * Non-compliance of the countryName field with ISO 3166-1 alpha 3.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_NON_COMPLIANT = -1879047676;
    /**
     * The Country field is missing in the Subject
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_MISSED = -1879047675;
    /**
     * The Common Name field of the Subject is missing
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_MISSED = -1879047674;
    /**
     * Non-compliance of the Subject's countryName field with ISO 3166-1 alpha 3)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_NON_COMPLIANT = -1879047673;
    /**
     * The certificate contains non-compliant data
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_USING_NON_COMPLIANT_DATA = -1879047672;
    /**
     * The certificate uses an unsupported signature algorithm
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_SIGNATURE_ALGORITHM = -1879047671;
    /**
     * The certificate uses an unsupported public key algorithm
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_PUBLIC_KEY_ALGORITHM = -1879047670;
    /**
     * The certificate doesn't contain the compulsory extensions under ICAO 9303 requirements (see ICAO Doc. 9303 part 12, Appdx B for details)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_MISSED_EXTENSIONS = -1879047669;
    /**
     * notAfter is prior to notBefore, or either field is null
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VALIDITY = -1879047668;
    /**
     * The type of the extension or of any extension field is incorrect
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_USING_NON_COMPLIANT_DATA = -1879047667;
    /**
     * The keyUsage extension is missing in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_MISSED = -1879047666;
    /**
     * The keyUsage extension is non-critical in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_NOT_CRITICAL = -1879047665;
    /**
     * Incorrect key usage in the keyUsage extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_INCORRECT_DATA = -1879047664;
    /**
     * The basicConstraints extension is missing in CSCA
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_MISSED = -1879047663;
    /**
     * Basic constraints allow a certificate to be used as an end-entity (cA=FALSE) and as a certificate authority (cA=TRUE)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE1 = -1879047662;
    /**
     * Basic constraints are not permitted in using certificates (cA and pathLenConstraint are missing)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE2 = -1879047661;
    /**
     * The basicConstraints extension is non-critical in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_NOT_CRITICAL = -1879047660;
    /**
     * An incorrect use of the basicConstraints extension in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_DATA = -1879047659;
    /**
     * The parameter "pathLenConstraint" is missing in the basicConstraints extension of CSCA
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_MISSED = -1879047658;
    /**
     * Incorrectly set value of the pathLenConstraint field of the basicConstraints extension of CSCA (presence of using certificates not equal to zero in the control PKI)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_INCORRECT = -1879047657;
    /**
     * The extKeyUsage extension is non-critical in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_NOT_CRITICAL = -1879047656;
    /**
     * The field contains the incorrect key usage
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_USAGE = -1879047655;
    /**
     * Incorrect extKeyUsage extension values in the using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_DATA = -1879047654;
    /**
     * The authorityKeyIdentifier extension is missing in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_MISSED = -1879047653;
    /**
     * Incorrect authorityKeyIdentifier extension value in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_INCORRECT_DATA = -1879047652;
    /**
     * Incorrectly filled authorityCertIssuer and authorityCertSerialNumber fields in the authorityKeyIdentifier extension value of using certificates. Only the Key Identifier Type is supported
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_KEY_ID_MISSED = -1879047651;
    /**
     * The subjectKeyIdentifier extension is missing in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_MISSED = -1879047650;
    /**
     * Incorrect subjectKeyIdentifier extension value in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_INCORRECT_DATA = -1879047649;
    /**
     * The privateKeyUsagePeriod extension is missing in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_MISSED = -1879047648;
    /**
     * The privateKeyUsagePeriod extension is incorrect
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_INCORRECT_DATA = -1879047647;
    /**
     * The privateKeyUsagePeriod extension is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_EMPTY = -1879047646;
    /**
     * The Subject Alternative Name extension (subjectAltName) is missing in CSCA
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_MISSED = -1879047645;
    /**
     * Incorrect Subject Alternative Name extension value (subjectAltName) in using certificates
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_INCORRECT_DATA = -1879047644;
    /**
     * Incorrect Subject Alternative Name extension value (subjectAltName). Either the CSCA certificate does not contain this extension, or the extension is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_EMPTY = -1879047643;
    /**
     * The extension (subjectAltName) cannot be verified. SubjectAltName = cN=<Identical Name of Country in ISO 3166-1 format>, ICAO NTWK CERT PREFIX, C=ZZ
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_NON_COMPLIANT = -1879047642;
    /**
     * Filling in directoryName in the GeneralName field of the subjectAltName extension. Short form Attributes SETs: Common-Name cN, Country C. Values from the Distinguished Names of the Subject in using certificate are used
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_EMPTY = -1879047639;
    /**
     * Incorrect Subject Alternative Name extension value (subjectAltName)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_INCORRECT = -1879047638;
    /**
     * Non-compliance of the countryName field in the subjectAltName extension value with ISO 3166-1 alpha 3
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_NON_COMPLIANT = -1879047637;
    /**
     * If the subjectAltName extension is critical
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_CRITICAL = -1879047640;
    /**
     * If issuerAltName is missed
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_MISSED = -1879047636;
    /**
     * If issuerAltName has non-compliant description (incorrect value of type field)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_INCORRECT_DATA = -1879047635;
    /**
     * Non-compliance of the content of the Country Signing Certification Authority Alternative Name extension (issuerAltName) of CSCA with the expected value (cN=<Common Name>, C=<Country>) National Master List - short form Attributes SETs: Common-Name cN, Country C OID in ICAO 9303-12:Ext_CSCAAltName
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_NON_COMPLIANT = -1879047633;
    /**
     * Extension (issuerAltName) cannot be verified. Either the DSC for the master list does not contain this extension, or the extension is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_EMPTY = -1879047634;
    /**
     * The Country Signing Certification Authority Alternative Name extension value of CSCA (IssuerAltName) is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_EMPTY = -1879047630;
    /**
     * Incorrect Country Signing Certification Authority Alternative Name extension value (issuerAltName)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_INCORRECT = -1879047629;
    /**
     * Non-compliance of the countryName field in the issuerAltName extension value with ISO 3166-1 alpha 3
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_NON_COMPLIANT = -1879047628;
    /**
     * The CSCA certificate does not have the DocumentTypeList extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_MISSED = -1879047627;
    /**
     * Missing/incorrect Extended Document type list extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_INCORRECT_DATA = -1879047626;
    /**
     * Unsupported version of the Extended Document types list extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_VERSION = -1879047625;
    /**
     * Incorrect AttributeSetTypeOfOrganizations set contains incorrect characters
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES = -1879047624;
    /**
     * Empty AttributeSetTypeOfOrganizations
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES_EMPTY = -1879047623;
    /**
     * The DocumentTypeList extension is critical
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_CRITICAL = -1879047604;
    /**
     * Incorrect certificatePolicies extension data
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_INCORRECT_DATA = -1879047622;
    /**
     * The certificatePolicies extension is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_EMPTY = -1879047621;
    /**
     * The policy identifier is missing in the certificatePolicies extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_POLICY_ID_MISSED = -1879047620;
    /**
     * The cRLDistributionPoints extension is missing
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_MISSED = -1879047619;
    /**
     * Incorrect cRLDistributionPoints extension data
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_INCORRECT_DATA = -1879047618;
    /**
     * The cRLDistributionPoints extension is empty
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_EMPTY = -1879047617;
    /**
     * The distribution point is missing in the cRLDistributionPoints extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_POINT_MISSED = -1879047616;
    /**
     * Missing/non-compliant values of the Extended Name Change extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_INCORRECT_DATA = -1879047608;
    /**
     * Missing/non-compliant values of the tags "surnameNewLeg" and "givenNameNewLeg" of the CRFNameChange Extended Name Change extension
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_NON_COMPLIANT = -1879047607;
    /**
     * Analysis of the control PKI third-level certificate shows that the above extension should be critical. This will ensure that the extension of control PKI third-level certificates will be used
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_CRITICAL = -1879047606;
    /**
     * Nonconformance with the extended Document Type List extension in the using certificates (the extended document type list extension presence is required)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_NON_COMPLIANT = -1879047605;
    /**
     * If a non-existent object is included as optional, the extension should be marked as non-critical
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_OPTIONAL_CRITICAL = -1879047603;
    /**
     * Non-compliance of the CSCA certificate with the Subject Name KIP requirements
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_NON_COMPLIANT = -1879047602;
    /**
     * Non-compliance of the Common Name field in Subject Name with ASCII7PrintableString. The field should contain only Latin characters or digits. For the National Master List, the field should contain only digits
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_NON_COMPLIANT = -1879047601;
    /**
     * The country identified in the certificate root does not match the identification in eMRTD. A certificate and the PKI from which it is derived belong to the same country
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_CHAIN_COUNTRY_NON_MATCHING = -1879047600;
    /**
     * The issuing state of the document does not match the issuing state identified in the certificate. The MRZ data field and certificate parameters should correspond to one another
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_MRZ_COUNTRY_NON_MATCHING = -1879047598;
    /**
     * The scanned image of the visual MRZ does not match the data read from LDS
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VISUAL_MRZ_COUNTRY_NON_MATCHING = -1879047599;
    /**
     * If an attribute type value contains a string that goes beyond the Latin field of LDAP=2.5.4.42, there is a hex value attribute in the certificate name. The serialNumber attribute should always contain ASCII7PrintableString (except for the National Master List)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SN_NON_COMPLIANT = -1879047615;
    /**
     * The serial number should be unique in the control PKI
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_SN_NON_COMPLIANT = -1879047614;
    /**
     * Non-compliance of the serialNumber attribute in the 'Subject' ASCII7PrintableString requirements
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_SN_NON_COMPLIANT = -1879047613;
    /**
     * If an attribute type value contains a string that goes beyond the Latin field of LDAP=2.5.4.42, there is a hex value attribute in the certificate name. Compliance with the Directory String requirements (not applicable for the serialNumber attribute)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_ATTRIBUTE_NON_COMPLIANT = -1879047612;
    /**
     * Compliance with the Directory String requirements (not applicable for the serialNumber attribute)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_ATTRIBUTE_NON_COMPLIANT = -1879047611;
    /**
     * The country of the Issuer and the country of the Subject do not match
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_SUBJECT_COUNTRY_NON_MATCHING = -1879047610;
    /**
     * Content mismatch of the Common Name, Country attribute of the CSCA Subject Name and the value of countryName, cN in the issuerAltName attribute of CSCA (present only in National Master List)
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CSCA_ALT_NAMES_NON_MATCHING = -1879047609;

    /// MRZ NOTIFICATIONS
    /**
     * Unknown document type in the MRZ
     */
    public static final int NTF_LDS_MRZ_DOCUMENT_TYPE_UNKNOWN = 139272;
    /**
     * Syntax error in the issuing state of the MRZ
     */
    public static final int NTF_LDS_MRZ_ISSUING_STATE_SYNTAX_ERROR = 139273;
    /**
     * The name in the MRZ is void
     */
    public static final int NTF_LDS_MRZ_NAME_IS_VOID = 139274;
    /**
     * Incorrect checksum of the document number in the MRZ
     */
    public static final int NTF_LDS_MRZ_NUMBER_INCORRECT_CHECKSUM = 139277;
    /**
     * Syntax error in the nationality of the MRZ
     */
    public static final int NTF_LDS_MRZ_NATIONALITY_SYNTAX_ERROR = 139278;
    /**
     * Syntax error in the date of birth of the MRZ
     */
    public static final int NTF_LDS_MRZ_DOB_SYNTAX_ERROR = 139279;
    /**
     * Error in the date of birth of the MRZ
     */
    public static final int NTF_LDS_MRZ_DOB_ERROR = 139280;
    /**
     * Incorrect checksum of the date of birth in the MRZ
     */
    public static final int NTF_LDS_MRZ_DOB_INCORRECT_CHECKSUM = 139281;
    /**
     * Incorrect sex in the MRZ
     */
    public static final int NTF_LDS_MRZ_SEX_INCORRECT = 139282;
    /**
     * Syntax error in the date of expiry of the MRZ
     */
    public static final int NTF_LDS_MRZ_DOE_SYNTAX_ERROR = 139283;
    /**
     * Error in the date of expiry of the MRZ
     */
    public static final int NTF_LDS_MRZ_DOE_ERROR = 139284;
    /**
     * Incorrect checksum of the date of expiry in the MRZ
     */
    public static final int NTF_LDS_MRZ_DOE_INCORRECT_CHECKSUM = 139285;
    /**
     * Incorrect checksum of the optional data in the MRZ
     */
    public static final int NTF_LDS_MRZ_OPTIONAL_DATA_INCORRECT_CHECKSUM = 139286;
    /**
     * Incorrect MRZ checksum
     */
    public static final int NTF_LDS_MRZ_INCORRECT_CHECKSUM = 139287;
    /**
     * Incorrect MRZ
     */
    public static final int NTF_LDS_MRZ_INCORRECT = 139288;
    /**
     * The country code does not match the visual MRZ
     */
    public static final int NTF_LDS_MRZ_COUNTRYCODE_VISUALMRZ_NON_MATCHING = 139289;

    /**
     * Notification string by code.
     *
     * @param context current application activity
     * @param code    notification code
     * @return notification description string
     */
    @NonNull
    public static String getTranslation(Context context, int code) {
        // A null context yields an empty string rather than the numeric code, so the @NonNull
        // contract holds even when no resources can be reached. Callers cannot tell this apart
        // from a localized text that happens to be empty.
        if (context == null) {
            return "";
        }
        // The localization callback is held through a Reference, so its target may already be gone
        // when this runs. A null Reference and a cleared Reference both leave the callback as
        // null, and that null is passed on unchanged to getRegString for every case below.
        Reference<LocalizationCallbacks> weakRef = DocumentReader.Instance().getLocalizationCallback();
        LocalizationCallbacks callback = null;
        if (weakRef != null) {
            // get() is called once here, and the result is kept in a local variable. This keeps
            // one strong reference for the whole lookup, so the callback cannot be cleared between
            // this check and the getRegString call.
            callback = weakRef.get();
        }

        // Each case label must be a compile-time constant, and no two can share a value, or the
        // switch does not compile. A new constant declared above gets no text until it also has a
        // case here; until then it falls through to the default branch. The order of the cases and
        // the section headings only group them for reading, because the lookup is by value. The
        // MRZ codes are the only positive values, while all other groups are negative.
        switch (code) {
            // ASN.1 CERTIFICATE NOTIFICATIONS
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_VERSION:
                // Every case follows the same pattern. It calls
                // DocumentReader.Instance().getRegString with the same context and the possibly
                // null callback. Only the R.string id changes, and it must name an existing string
                // resource or the file does not compile.
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_IncorrectVersion);
            case NTF_LDS_ASN_CERTIFICATE_NON_MATCHING_SIGNATURE_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_NonMatchingSignatureAlgorithm);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_TIME_CODING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_IncorrectTimeCoding);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_USE_OF_GENERALIZED_TIME:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_IncorrectUseOfGeneralizedTime);
            case NTF_LDS_ASN_CERTIFICATE_EMPTY_ISSUER:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_EmptyIssuer);
            case NTF_LDS_ASN_CERTIFICATE_EMPTY_SUBJECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_EmptySubject);
            case NTF_LDS_ASN_CERTIFICATE_UNSUPPORTED_CRITICAL_EXTENSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_UnsupportedCriticalExtension);
            case NTF_LDS_ASN_CERTIFICATE_DUPLICATING_EXTENSIONS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_DuplicatingExtensions);
            case NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_CSCA_ROLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_ForcedDefaultCSCARole);
            case NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_DS_ROLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_ForcedDefaultDSRole);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_ISSUER_SUBJECT_DS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_Certificate_IncorrectIssuerSubjectDS);

            // ICAO COM NOTIFICATIONS
            case NTF_LDS_ICAO_COM_LDS_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_LDS_Version_Incorrect);
            case NTF_LDS_ICAO_COM_LDS_VERSION_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_LDS_Version_Missing);
            case NTF_LDS_ICAO_COM_UNICODE_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_Unicode_Version_Incorrect);
            case NTF_LDS_ICAO_COM_UNICODE_VERSION_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_Unicode_Version_Missing);
            case NTF_LDS_ICAO_COM_DGPM_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_DGPM_Incorrect);
            case NTF_LDS_ICAO_COM_DGPM_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_DGPM_Missing);
            case NTF_LDS_ICAO_COM_DGPM_UNEXPECTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_COM_DGPM_Unexpected);

            // ICAO APPLICATION NOTIFICATIONS
            case NTF_LDS_ICAO_APPLICATION_LDS_VERSION_UNSUPPORTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Application_LDSVersion_Unsupported);
            case NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_UNSUPPORTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Application_UnicodeVersion_Unsupported);
            case NTF_LDS_ICAO_APPLICATION_LDS_VERSION_INCONSISTENT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Application_LDSVersion_Inconsistent);
            case NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_INCONSISTENT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Application_UnicodeVersion_Inconsistent);

            // BIOMETRICS NOTIFICATIONS
            case NTF_LDS_BIOMETRICS_BDB_DATA_LENGTH_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_DataLength_Incorrect);
            case NTF_LDS_BIOMETRICS_FORMAT_OWNER_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_FormatOwner_Missing);
            case NTF_LDS_BIOMETRICS_FORMAT_OWNER_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_FormatOwner_Incorrect);
            case NTF_LDS_BIOMETRICS_FORMAT_TYPE_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_FormatType_Missing);
            case NTF_LDS_BIOMETRICS_FORMAT_TYPE_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_FormatType_Incorrect);
            case NTF_LDS_BIOMETRICS_TYPE_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_Type_Incorrect);
            case NTF_LDS_BIOMETRICS_SUB_TYPE_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_SubType_Missing);
            case NTF_LDS_BIOMETRICS_SUB_TYPE_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_SubType_Incorrect);
            case NTF_LDS_BIOMETRICS_BDB_IMAGE_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Image_Missing);
            case NTF_LDS_BIOMETRICS_BDB_FORMAT_ID_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_FormatID_Incorrect);
            case NTF_LDS_BIOMETRICS_BDB_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Version_Incorrect);
            // EYE_COLOR (-1877934080) is declared before GENDER (-1877999616) even though its
            // value is larger. Only the values have to be distinct; the order does not matter.
            case NTF_LDS_BIOMETRICS_BDB_DATA_EYE_COLOR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_EyeColor);
            case NTF_LDS_BIOMETRICS_BDB_DATA_GENDER:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_Gender);
            case NTF_LDS_BIOMETRICS_BDB_DATA_HAIR_COLOR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_HairColor);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_YAW:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Yaw);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_PITCH:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Pitch);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_ROLL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Roll);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_YAW:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Yaw);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_PITCH:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Pitch);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_ROLL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Roll);
            case NTF_LDS_BIOMETRICS_BDB_DATA_FACE_IMAGE_TYPE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_FaceImageType);
            case NTF_LDS_BIOMETRICS_BDB_DATA_IMAGE_DATA_TYPE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Biometrics_BDB_Data_ImageDataType);

            // BSI NOTIFICATIONS
            case NTF_LDS_BSI_DEFECT_LIST_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_BSI_DefectList_Version_Incorrect);
            case NTF_LDS_BSI_BLACK_LIST_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_BSI_BlackList_Version_Incorrect);

            // ICAO NOTIFICATIONS
            case NTF_LDS_ICAO_MASTER_LIST_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_MasterList_Version_Incorrect);
            case NTF_LDS_ICAO_DEVIATION_LIST_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_DeviationList_Version_Incorrect);
            case NTF_LDS_ICAO_LDS_OBJECT_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_LDSObject_Version_Incorrect);
            case NTF_LDS_ICAO_LDS_OBJECT_INCORRECT_CONTENT_OID:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_LDSObject_IncorrectContentOID);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_NUMBER_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_LDSObject_DGNumber_Incorrect);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_LDSObject_DGHash_Missing);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_EXTRA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_LDSObject_DGHash_Extra);
            // This case is a CMS SignedData code placed under the ICAO heading. The ICAO and ASN
            // SignedData codes are separate constants, so each one maps to its own string.
            case NTF_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_MULTIPLE_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_SignerInfos_MultipleEntries);
            case NTF_LDS_ICAO_SIGNED_DATA_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_Version_Incorrect);
            case NTF_LDS_ASN_SIGNED_DATA_OID_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignedData_OID_Incorrect);
            case NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_DigestAlgorithms_Empty);
            case NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_UNSUPPORTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_DigestAlgorithms_Unsupported);
            case NTF_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_Version_Incorrect);
            case NTF_LDS_ASN_SIGNER_INFO_SID_INCORRECT_CHOICE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_SID_IncorrectChoice);
            case NTF_LDS_ASN_SIGNER_INFO_SID_DIGEST_ALGORITHM_NOT_LISTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_SID_DigestAlgorithmNotListed);
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Data);
            // The constant name ends in "_Value" with mixed case. It is used exactly as spelled in
            // its declaration.
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_Value:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Value);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Data);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_VALUE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Value);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Data);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_VALUE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Value);
            case NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_MISSING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_ListContentDescriptionAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignerInfo_ListContentDescriptionAttr_Data);
            // The ASN SignedData version and content OID codes (-1879047776 and -1879047775) sit
            // apart from the other SignedData codes, which are near -1879047935. This case still
            // matches them by value.
            case NTF_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignedData_Version_Incorrect);
            case NTF_LDS_ASN_SIGNED_DATA_CONTENT_OID_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ASN_SignedData_ContentOID_Incorrect);
            case NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_Certificates_Missed);
            case NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_Certificates_Empty);
            case NTF_LDS_ICAO_SIGNED_DATA_CRLS_INCORRECT_USAGE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_SignedData_CRLs_IncorrectUsage);
            // UNSUPPORTED_IMAGE_FORMAT is declared in the authenticity section but handled among
            // the signer-info cases. Only its value matters for the lookup.
            case NTF_LDS_UNSUPPORTED_IMAGE_FORMAT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_UnsupportedImageFormat);
            // The document-signer codes and their Master List counterparts differ by a constant
            // 33554432. For example, SIGNATURE_INVALID is -1879047911 and its Master List form is
            // -1845493479. Each form maps to its own string.
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_SignerInfo_Certificate_SignatureInvalid);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_VALIDITY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_SignerInfo_Certificate_Validity);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_SignerInfo_Certificate_RootIsNotTrusted);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_SignerInfo_Certificate_CantFindCSCA);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_REVOKED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_SignerInfo_Certificate_Revoked);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_MLSignerInfo_Certificate_SignatureInvalid);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_VALIDITY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_MLSignerInfo_Certificate_Validity);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_MLSignerInfo_Certificate_RootIsNotTrusted);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_MLSignerInfo_Certificate_CantFindCSCA);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_REVOKED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_Auth_MLSignerInfo_Certificate_Revoked);
            // This case comes before VERSION_MISSED although its value is one higher. The case
            // order does not affect matching.
            case NTF_LDS_ICAO_CERTIFICATE_VERSION_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Version_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_VERSION_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Version_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Issuer_Country_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COMMON_NAME_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Issuer_CommonName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Issuer_CountryNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_Country_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_CommonName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_CountryNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_USING_NON_COMPLIANT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_UsingNonCompliantData);
            case NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_SIGNATURE_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_UnsupportedSignatureAlgorithm);
            case NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_PUBLIC_KEY_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_UnsupportedPublicKeyAlgorithm);
            case NTF_LDS_ICAO_CERTIFICATE_MISSED_EXTENSIONS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_MissedExtensions);
            case NTF_LDS_ICAO_CERTIFICATE_VALIDITY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Validity);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_USING_NON_COMPLIANT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_UsingNonCompliantData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_NOT_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE1:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectUsage1);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE2:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectUsage2);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_NOT_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_PathLenC_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_PathLenC_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_NOT_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_USAGE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_IncorrectUsage);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_KEY_ID_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_KeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectKeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectKeyID_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Version);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_DocTypes);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_DocTypes_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_POLICY_ID_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_PolicyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_EMPTY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_POINT_MISSED:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_PointMissed);
            // The serial-number and attribute compliance codes fall in the range -1879047615 to
            // -1879047609. They are handled here, after the CRL cases, in the same order as the
            // declarations.
            case NTF_LDS_ICAO_CERTIFICATE_SN_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_SN_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Issuer_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_SN_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_ATTRIBUTE_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Issuer_AttributeNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_ATTRIBUTE_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_AttributeNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_SUBJECT_COUNTRY_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_IssuerSubject_Country_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CSCA_ALT_NAMES_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_CSCA_AltNames_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_OPTIONAL_CRITICAL:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Ext_Optional_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_NON_COMPLIANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Subject_CommonNameNonCompliant);
            // There are three country-match codes. CHAIN is -1879047600, VISUAL_MRZ is -1879047599
            // and MRZ is -1879047598. Each must keep a distinct value so it resolves to its own
            // string.
            case NTF_LDS_ICAO_CERTIFICATE_CHAIN_COUNTRY_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_Chain_Country_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_VISUAL_MRZ_COUNTRY_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_VisualMrz_Country_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_MRZ_COUNTRY_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_ICAO_Certificate_MRZ_Country_NonMatching);

            // MRZ NOTIFICATIONS
            case NTF_LDS_MRZ_DOCUMENT_TYPE_UNKNOWN:
                // The MRZ codes run from 139272 upward, with 139275 and 139276 not declared. Any
                // code that has no case, including those two values, is returned as its decimal
                // text by the default branch.
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DocumentType_Unknown);
            case NTF_LDS_MRZ_ISSUING_STATE_SYNTAX_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_IssuingState_SyntaxError);
            case NTF_LDS_MRZ_NAME_IS_VOID:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_Name_IsVoid);
            case NTF_LDS_MRZ_NUMBER_INCORRECT_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_Number_IncorrectChecksum);
            case NTF_LDS_MRZ_NATIONALITY_SYNTAX_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_Nationality_SyntaxError);
            case NTF_LDS_MRZ_DOB_SYNTAX_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOB_SyntaxError);
            case NTF_LDS_MRZ_DOB_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOB_Error);
            case NTF_LDS_MRZ_DOB_INCORRECT_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOB_IncorrectChecksum);
            case NTF_LDS_MRZ_SEX_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_Sex_Incorrect);
            case NTF_LDS_MRZ_DOE_SYNTAX_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOE_SyntaxError);
            case NTF_LDS_MRZ_DOE_ERROR:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOE_Error);
            case NTF_LDS_MRZ_DOE_INCORRECT_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_DOE_IncorrectChecksum);
            case NTF_LDS_MRZ_OPTIONAL_DATA_INCORRECT_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_OptionalData_IncorrectChecksum);
            case NTF_LDS_MRZ_INCORRECT_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_IncorrectChecksum);
            case NTF_LDS_MRZ_INCORRECT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_Incorrect);
            case NTF_LDS_MRZ_COUNTRYCODE_VISUALMRZ_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_MRZ_CountryCode_VisualMrz_NonMatching);

            // STORAGE NOTIFICATIONS
            case NTF_LDS_TA_PACE_STATIC_BINDING_USED:
                // This is the only storage code and is separate from the security-info block
                // below. Its value -1862270208 is 768 above the first security-info code,
                // -1862270976.
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_TA_PACEStaticBindingUsed);

            // SECURITY INFO NOTIFICATIONS
            case NTF_LDS_SI_PACE_INFO_UNSUPPORTED_STD_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_PACE_Info_UnsupportedStdParameters);
            case NTF_LDS_SI_PACE_INFO_DEPRECATED_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_PACE_Info_DeprecatedVersion);
            case NTF_LDS_SI_PACE_DOMAIN_PARAMS_USING_STD_REF:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_PACE_DomainParams_UsingStdRef);
            case NTF_LDS_SI_PACE_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_PACE_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_CA_INFO_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_CA_Info_IncorrectVersion);
            case NTF_LDS_SI_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_CA_PublicKey_UnsupportedAlgorithm);
            case NTF_LDS_SI_CA_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_CA_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_TA_INFO_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_TA_Info_IncorrectVersion);
            case NTF_LDS_SI_TA_INFO_FILE_ID_FOR_VERSION2:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_TA_Info_FileIDForVersion2);
            case NTF_LDS_SI_EID_SECURITY_UNSUPPORTED_DIGEST_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_eIDSecurity_UnsupportedDigestAlgorithm);
            case NTF_LDS_SI_RI_INFO_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_RI_Info_IncorrectVersion);
            case NTF_LDS_SI_RI_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_RI_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_AA_INFO_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_AA_Info_IncorrectVersion);
            case NTF_LDS_SI_AA_INFO_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_AA_Info_UnsupportedAlgorithm);
            case NTF_LDS_SI_AA_INFO_INCONSISTENT_ALGORITHM_REFERENCE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_AA_Info_InconsistentAlgorithmReference);
            case NTF_LDS_SI_STORAGE_PACE_INFO_NOT_AVAILABLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PACE_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_PACE_INFO_NO_STD_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PACE_Info_NoStdParameters);
            case NTF_LDS_SI_STORAGE_PACE_INFO_NO_MATCHING_DOMAIN_PARAMS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PACE_Info_NoMatchingDomainParams);
            // The NOT_AVAILABLE case for CA domain parameters is listed before the case for CA
            // info, although the declarations run the other way. The match is by value, so the
            // order has no effect.
            case NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NOT_AVAILABLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_DomainParams_NotAvailable);
            case NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NO_REQUIRED_OPTION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_DomainParams_NoRequiredOption);
            case NTF_LDS_SI_STORAGE_CA_INFO_NOT_AVAILABLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_CA_ANONYMOUS_INFOS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_AnonymousInfos);
            case NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_DOMAIN_PARAMS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_Info_NoMatchingDomainParams);
            case NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_PUBLIC_KEY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_Info_NoMatchingPublicKey);
            // INCORRECT_INFOS_QUANTITY (-1862270711) is declared after TA_INFO_NOT_AVAILABLE
            // (-1862270710) but has the lower value. Both values stay unique.
            case NTF_LDS_SI_STORAGE_CA_INCORRECT_INFOS_QUANTITY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CA_IncorrectInfosQuantity);
            case NTF_LDS_SI_STORAGE_TA_INFO_NOT_AVAILABLE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_TA_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_CARD_INFO_LOCATOR_MULTIPLE_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_CardInfoLocator_MultipleEntries);
            case NTF_LDS_SI_STORAGE_EID_SECURITY_INFO_MULTIPLE_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_eIDSecurityInfo_MultipleEntries);
            case NTF_LDS_SI_STORAGE_PRIVILEGED_TI_MULTIPLE_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PrivilegedTI_MultipleEntries);
            case NTF_LDS_SI_STORAGE_PRIVILEGED_TI_INCORRECT_USAGE:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PrivilegedTI_IncorrectUsage);
            case NTF_LDS_SI_STORAGE_RI_DOMAIN_PARAMS_MULTIPLE_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_RI_DomainParams_MultipleEntries);
            // The constant and resource names keep the spelling "NonConsistant" as declared.
            // Renaming either one would require matching changes in both places.
            case NTF_LDS_SI_STORAGE_PACE_INFOS_NON_CONSISTANT:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_SI_Storage_PACEInfos_NonConsistant);

            // CV CERTIFICATE NOTIFICATIONS
            case NTF_LDS_CV_CERTIFICATE_PROFILE_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_CVCertificate_Profile_IncorrectVersion);
            case NTF_LDS_CV_CERTIFICATE_VALIDITY:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_CVCertificate_Validity);
            case NTF_LDS_CV_CERTIFICATE_NON_CV_CA_DOMAIN_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_CVCertificate_NonCVCADomainParameters);
            case NTF_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_VERSION:
                // This resource name uses "CV_Certificate", while the other three CV cases use
                // "CVCertificate". The id has to match the resource exactly as it is named.
                return DocumentReader.Instance().getRegString(context, callback, R.string.ntfLDS_CV_Certificate_PrivateKey_IncorrectVersion);

            // An unknown code is not reported as an error. It is turned into its decimal string,
            // so a negative code such as -1879048191 becomes "-1879048191" and 139272 becomes
            // "139272". This keeps the result non-null for any int value.
            default:
                return String.valueOf(code);
        }
    }
}
