/*
 * Turns integer LDS parsing and authentication result codes into localized, human-readable
 * messages. The class holds the codes as int constants, grouped by area: ASN.1 structure, ICAO
 * signed data, signature checks, data groups, BAP, PACE, CA, TA, AA, CV certificates, RI sector
 * keys, VDS and VDS NC. It has one static lookup, getTranslation, which reads the localization
 * callback from the DocumentReader singleton on every call. It then hands the context, that
 * callback and the matched string resource id to getRegString. A code without a case comes back as
 * its decimal text, and a null context gives an empty string before any lookup is made.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.ref.Reference;

/**
 * Holds the codes as plain int constants rather than a Java enum, so callers pass and compare raw
 * ints and any int can reach getTranslation, including values not declared here. Every constant
 * declared in this class has its own case in getTranslation. Because Java rejects duplicate case
 * labels, giving a new constant a value already used by another one and adding it to the switch
 * stops compilation. That catches accidental value clashes, but only for constants that are
 * actually added to the switch. The constants are declared in blank-line groups, and the switch
 * follows the same grouping.
 */
public class eLDS_ParsingErrorCodes {
    /** Errors codes */
    public static final int
        ERR_LDS_ASN_INCORRECT_DATA                                         = -2147483647,
        RR_LDS_ASN_NOT_ENOUGH_DATA                                         = -2147483646,
        ERR_LDS_ASN_CONTENTS_UNEXPECTED_DATA                               = -2147483645,

        ERR_LDS_ASN_SIGNED_DATA_INCORRECT_DATA                             = -2147483640,
        ERR_LDS_ASN_SIGNED_DATA_ENCAP_CONTENTS_INCORRECT_DATA              = -2147483639,
        ERR_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT_DATA                     = -2147483638,
        ERR_LDS_ASN_SIGNED_DATA_DIGEST_ALGORITHMS_INCORRECT_DATA           = -2147483631,
        ERR_LDS_ASN_LDS_OBJECT_VERSION_INFO_INCORRECT_DATA                 = -2147483630,
        ERR_LDS_ASN_LDS_OBJECT_INCORRECT_DATA                              = -2147483629,
        ERR_LDS_ASN_LDS_OBJECT_VERSION_INCORRECT_DATA                      = -2147483628,
        ERR_LDS_ASN_LDS_OBJECT_DIGEST_ALGORITHM_INCORRECT_DATA             = -2147483627,
        ERR_LDS_ASN_LDS_OBJECT_DG_HASHES_INCORRECT_DATA                    = -2147483626,

        ERR_LDS_ASN_CERTIFICATE_INCORRECT_DATA                             = -2147483625,
        ERR_LDS_ASN_CERTIFICATE_VERSION_INCORRECT_DATA                     = -2147483624,
        ERR_LDS_ASN_CERTIFICATE_SN_INCORRECT_DATA                          = -2147483623,
        ERR_LDS_ASN_CERTIFICATE_SIGNATURE_INCORRECT_DATA                   = -2147483622,
        ERR_LDS_ASN_CERTIFICATE_ISSUER_INCORRECT_DATA                      = -2147483621,
        ERR_LDS_ASN_CERTIFICATE_VALIDITY_INCORRECT_DATA                    = -2147483620,
        ERR_LDS_ASN_CERTIFICATE_SUBJECT_INCORRECT_DATA                     = -2147483619,
        ERR_LDS_ASN_CERTIFICATE_SUBJECT_PK_INCORRECT_DATA                  = -2147483618,
        ERR_LDS_ASN_CERTIFICATE_EXTENSIONS_INCORRECT_DATA                  = -2147483617,

        ERR_LDS_ASN_SIGNER_INFO_INCORRECT_DATA                             = -2147483616,
        ERR_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT_DATA                     = -2147483615,
        ERR_LDS_ASN_SIGNER_INFO_SID_INCORRECT_DATA                         = -2147483614,
        ERR_LDS_ASN_SIGNER_INFO_DIGEST_ALG_INCORRECT_DATA                  = -2147483613,
        ERR_LDS_ASN_SIGNER_INFO_SIGNED_ATTRS_INCORRECT_DATA                = -2147483612,
        ERR_LDS_ASN_SIGNER_INFO_SIGN_ALG_INCORRECT_DATA                    = -2147483611,
        ERR_LDS_ASN_SIGNER_INFO_SIGNATURE_INCORRECT_DATA                   = -2147483610,
        ERR_LDS_ASN_SIGNER_INFO_UNSIGNED_ATTRS_INCORRECT_DATA              = -2147483609,

        ERR_LDS_ICAO_LDS_OBJECT_UNSUPPORTED_DIGEST_ALGORITHM               = -2147483600,
        ERR_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_EMPTY                        = -2147483599,
        ERR_LDS_ICAO_SIGNER_INFO_UNSUPPORTED_DIGEST_ALGORITHM              = -2147483598,
        ERR_LDS_ICAO_SIGNER_INFO_UNSUPPORTED_SIGNATURE_ALGORITHM           = -2147483597,
        ERR_LDS_ICAO_SIGNER_INFO_MESSAGE_DIGEST_ERROR                      = -2147483596,
        ERR_LDS_AUTH_SIGNER_INFO_CANT_FIND_CERTIFICATE                     = -2147483595,
        ERR_LDS_ICAO_SIGNER_INFO_SIGNED_ATTRS_MISSED                       = -2147483594,

        ERR_LDS_AUTH_ERROR                                                 = -2147483568,
        ERR_LDS_AUTH_UNSUPPORTED_SIGNATURE_ALGORITHM                       = -2147483567,
        ERR_LDS_AUTH_UNSUPPORTED_PUBLIC_KEY_ALGORITHM                      = -2147483566,
        ERR_LDS_AUTH_MESSED_ALGORITHMS                                     = -2147483565,
        ERR_LDS_AUTH_PUBLIC_KEY_DATA_INVALID                               = -2147483564,
        ERR_LDS_AUTH_ALGORITHM_PARAMETERS_DATA_INVALID                     = -2147483563,
        ERR_LDS_AUTH_SIGNATURE_DATA_INVALID                                = -2147483562,
        ERR_LDS_AUTH_UNSUPPORTED_DIGEST_ALGORITHM                          = -2147483561,
        ERR_LDS_AUTH_SIGNATURE_DATA_INCORRECT                              = -2147483560,
        ERR_LDS_AUTH_ALGORITHM_PARAMETERS_NOT_DEFINED                      = -2147483559,
        ERR_LDS_AUTH_SIGNATURE_CHECK_FAILED                                = -2147483558,

        ERR_LDS_OK                                                         = 1,
        ERR_LDS_DG_WRONG_TAH                                               = -2147483536,
        ERR_LDS_DG_CONTENTS_UNEXPECTED_DATA                                = -2147483535,

        ERR_LDS_BAP_SYMMETRIC_CYPHER_CANT_INITIALIZE                       = -2130706415,

        ERR_LDS_PACE_INFO_NOT_AVAILABLE                                    = -2130706400,
        ERR_LDS_PACE_KEY_AGREEMENT_CANT_INITIALIZE                         = -2130706398,
        ERR_LDS_PACE_SYMMETRIC_CYPHER_CANT_INITIALIZE                      = -2130706399,
        ERR_LDS_PACE_EPHEMERAL_KEYS_CANT_CREATE                            = -2130706397,
        ERR_LDS_PACE_MAPPING_CANT_DECODE_NONCE                             = -2130706396,
        ERR_LDS_PACE_EPHEMERAL_KEYS_INCORRECT                              = -2130706393,
        ERR_LDS_PACE_MAPPING_EPHEMERAL_KEYS_INCORRECT                      = -2130706392,
        ERR_LDS_PACE_MAPPING_CANT_PERFORM                                  = -2130706391,
        ERR_LDS_PACE_SHARED_SECRET_CANT_CREATE                             = -2130706395,
        ERR_LDS_PACE_NON_MATCHING_AUTH_TOKENS                              = -2130706390,
        ERR_LDS_PACE_CAM_DATA_CANT_VERIFY                                  = -2130706388,
        ERR_LDS_PACE_CAM_DATA_INCORRECT                                    = -2130706389,
        ERR_LDS_PACE_CAM_DATA_NON_MATCHING                                 = -2130706387,
        ERR_LDS_PACE_DOMAIN_PARAMS_UNSUPPORTED_FORMAT                      = -2130706394,
        ERR_LDS_PACE_IM_SCHEME_INCORRECT                                   = -2130706386,
        ERR_LDS_PACE_IM_RANDOM_MAPPING_FAILED                              = -2130706385,

        ERR_LDS_CA_CANT_FIND_PUBLIC_KEY                                    = -2130706384,
        ERR_LDS_CA_CANT_FIND_INFO                                          = -2130706383,
        ERR_LDS_CA_INCORRECT_VERSION                                       = -2130706382,
        ERR_LDS_CA_CANT_FIND_DOMAIN_PARAMETERS                             = -2130706381,
        ERR_LDS_CA_KEY_AGREEMENT_CANT_INITIALIZE                           = -2130706380,
        ERR_LDS_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM                        = -2130706379,
        ERR_LDS_CA_EPHEMERAL_KEYS_CANT_CREATE                              = -2130706378,
        ERR_LDS_CA_SHARED_SECRET_CANT_CREATE                               = -2130706377,
        ERR_LDS_CA_NON_MATCHING_AUTH_TOKENS                                = -2130706376,

        ERR_LDS_TA_INCORRECT_VERSION                                       = -2130706368,
        ERR_LDS_TA_CANT_BUILD_CERTIFICATE_CHAIN                            = -2130706367,
        ERR_LDS_TA_CANT_FIND_IS_PRIVATE_KEY                                = -2130706366,
        ERR_LDS_TA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM                        = -2130706365,
        ERR_LDS_TA_SIGNATURE_BUILDING_ERROR                                = -2130706364,
        ERR_LDS_TA_INVALID_KEY_ALGORITHM_PARAMETERS                        = -2130706363,

        ERR_LDS_AA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM                        = -2130706352,
        ERR_LDS_AA_PUBLIC_KEY_INCORRECT_DATA                               = -2130706351,
        ERR_LDS_AA_PUBLIC_KEY_INCORRECT_PARAMETERS                         = -2130706350,
        ERR_LDS_AA_PUBLIC_KEY_UNDEFINED_PARAMETERS                         = -2130706349,
        ERR_LDS_AA_SIGNATURE_INCORRECT_DATA                                = -2130706348,
        ERR_LDS_AA_UNSUPPORTED_RECOVERY_SCHEME                             = -2130706347,
        ERR_LDS_AA_INCORRECT_TRAILER                                       = -2130706346,
        ERR_LDS_AA_UNSUPPORTED_DIGEST_ALGORITHM                            = -2130706345,

        ERR_LDS_CV_CERTIFICATE_INCORRECT_DATA                              = -2130706080,
        ERR_LDS_CV_CERTIFICATE_CPI_INCORRECT_DATA                          = -2130706079,
        ERR_LDS_CV_CERTIFICATE_CAR_INCORRECT_DATA                          = -2130706078,
        ERR_LDS_CV_CERTIFICATE_PUBLIC_KEY_INCORRECT_DATA                   = -2130706077,
        ERR_LDS_CV_CERTIFICATE_CHR_INCORRECT_DATA                          = -2130706076,
        ERR_LDS_CV_CERTIFICATE_CHAT_INCORRECT_DATA                         = -2130706075,
        ERR_LDS_CV_CERTIFICATE_VALID_FROM_INCORRECT_DATA                   = -2130706074,
        ERR_LDS_CV_CERTIFICATE_VALID_TO_INCORRECT_DATA                     = -2130706073,
        ERR_LDS_CV_CERTIFICATE_EXTENSIONS_INCORRECT_DATA                   = -2130706072,
        ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_DATA                  = -2130706071,
        ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_MISSING                         = -2130706070,
        ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_UNSUPPORTED                     = 135266310,
        ERR_LDS_CV_CERTIFICATE_MISSING_MANDATORY_DATA_PK                   = -2130706336,
        ERR_LDS_CV_CERTIFICATE_PUBLIC_KEY_UNSUPPORTED                      = -2130706334,
        ERR_LDS_CV_CERTIFICATE_CHAT_UNSUPPORTED_TERMINAL_TYPE              = -2130706333,
        ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_INVALID_PARAMS                  = -2130706331,

        ERR_LDS_RI_SECTOR_KEY_CANT_FIND                                    = -2130706320,
        ERR_LDS_RI_SECTOR_KEY_INCORRECT_DATA                               = -2130706319,
        ERR_LDS_RI_SECTOR_KEY_INCOMPLETE_DATA                              = -2130706318,

        ERR_LDS_VDS_ISSUING_COUNTRY_INCORRECT_DATA                         = -2130705918,
        ERR_LDS_VDS_ISSUING_COUNTRY_SIZE                                   = -2130705919,
        ERR_LDS_VDS_SIGNATURE_INCORRECT_DATA                               = -2130705915,
        ERR_LDS_VDS_SIGNER_CERTIFICATE_DATA                                = -2130705916,
        ERR_LDS_VDS_SIGNER_CERTIFICATE_SIZE                                = -2130705917,
        ERR_LDS_VDS_UNSUPPORTED_VERSION                                    = -2130705920,


        ERR_LDS_VDS_NC_INCORRECT_DATA                                      = -2130705664,    // VDS Nonconfidential validation errors
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_DATA                           = -2130705663,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_HEADER                         = -2130705662,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_TYPE                           = -2130705661,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_VERSION                        = -2130705660,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_ISSUING_COUNTRY                = -2130705659,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_MESSAGE                        = -2130705658,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIGNATURE                      = -2130705657,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIG_ALGORITHM                  = -2130705656,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_CERTIFICATE                    = -2130705655,
        ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIG_VALUE                      = -2130705654;


    /**
     * Maps one error code to its message text and never throws for an unknown code. It checks the
     * context first, then resolves the optional localization callback, then picks a string
     * resource id by exact value match. The message itself comes from DocumentReader.getRegString,
     * which receives the context, the callback (possibly null) and the resource id. For a code
     * that no case covers, the decimal form of the int is returned instead. For example, 42 yields
     * "42", and -5 yields "-5".
     */
    @NonNull
    public static String getTranslation(Context context, int error) {
        // Returns the empty string for a null context before the DocumentReader singleton is
        // touched at all. So even a known code such as ERR_LDS_OK produces "" here, and a caller
        // cannot tell that apart from a real empty message. Callers that need the numeric fallback
        // must pass a non-null context.
        if (context == null)
            return "";

        // Fetches the callback holder fresh on each call rather than caching it in a field. A
        // callback set or replaced on DocumentReader after this class is loaded is therefore
        // picked up by the next translation.
        Reference<LocalizationCallbacks> t = DocumentReader.Instance().getLocalizationCallback();
        // Reference.get returns null once the referent has been cleared. So c is null in two
        // cases: when no holder is registered, and when the holder's target is gone. In either
        // case null is passed on to getRegString unchanged, and this method does not decide what
        // text to use without a callback.
        LocalizationCallbacks c = t != null ? t.get() : null;

        // Cases are matched by exact int value, so the order of the case groups has no effect on
        // the result. A code that matches no label falls out of the switch to the numeric fallback
        // at the end, not to an exception.
        switch (error) {
            // ASN.1 group: general structure failures, namely incorrect data, too little data and
            // unexpected contents. Each constant maps to one string resource whose name follows
            // the constant in camel case. The constant RR_LDS_ASN_NOT_ENOUGH_DATA is matched under
            // that exact name.
            case ERR_LDS_ASN_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_IncorrectData);
            case RR_LDS_ASN_NOT_ENOUGH_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_NotEnoughData);
            case ERR_LDS_ASN_CONTENTS_UNEXPECTED_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Contents_UnexpectedData);

            // Signed-data group: the first three codes cover the signed data itself, its
            // encapsulated contents and its version field, each with its own message resource.
            case ERR_LDS_ASN_SIGNED_DATA_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignedData_IncorrectData);
            case ERR_LDS_ASN_SIGNED_DATA_ENCAP_CONTENTS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignedData_EncapContents_IncorrectData);
            case ERR_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignedData_Version_IncorrectData);

            // The digest-algorithms code for signed data comes first, followed by five LDS object
            // codes: version info, the object as a whole, version, digest algorithm and data-group
            // hashes. They are all consecutive values, and each one maps one-to-one to its
            // resource.
            case ERR_LDS_ASN_SIGNED_DATA_DIGEST_ALGORITHMS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignedData_DigestAlgorithms_IncorrectData);
            case ERR_LDS_ASN_LDS_OBJECT_VERSION_INFO_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_LDSObject_VersionInfo_IncorrectData);
            case ERR_LDS_ASN_LDS_OBJECT_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_LDSObject_IncorrectData);
            case ERR_LDS_ASN_LDS_OBJECT_VERSION_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_LDSObject_Version_IncorrectData);
            case ERR_LDS_ASN_LDS_OBJECT_DIGEST_ALGORITHM_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_LDSObject_DigestAlgorithm_IncorrectData);
            case ERR_LDS_ASN_LDS_OBJECT_DG_HASHES_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_LDSObject_DGHashes_IncorrectData);

            // Certificate group: nine codes, one per certificate part (whole, version, serial
            // number, signature, issuer, validity, subject, subject public key and extensions).
            // Keeping the order matching the declaration block makes a missing case easy to spot
            // when a code is added.
            case ERR_LDS_ASN_CERTIFICATE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_VERSION_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Version_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_SN_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_SN_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_SIGNATURE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Signature_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_ISSUER_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Issuer_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_VALIDITY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Validity_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_SUBJECT_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Subject_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_SUBJECT_PK_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_SubjectPK_IncorrectData);
            case ERR_LDS_ASN_CERTIFICATE_EXTENSIONS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_Certificate_Extensions_IncorrectData);

            // Signer-info group: eight codes for the signer info as a whole and for its version,
            // SID, digest algorithm, signed attributes, signature algorithm, signature and
            // unsigned attributes.
            case ERR_LDS_ASN_SIGNER_INFO_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_Version_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_SID_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_SID_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_DIGEST_ALG_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_DigestAlg_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_SIGNED_ATTRS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_SignedAttrs_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_SIGN_ALG_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_SignAlg_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_SIGNATURE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_Signature_IncorrectData);
            case ERR_LDS_ASN_SIGNER_INFO_UNSIGNED_ATTRS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ASN_SignerInfo_UnsignedAttrs_IncorrectData);

            // ICAO group: failures that happen after the ASN.1 parsing succeeded, such as an
            // unsupported digest algorithm in the LDS object. Each code maps to its own resource.
            case ERR_LDS_ICAO_LDS_OBJECT_UNSUPPORTED_DIGEST_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_LDSObject_UnsupportedDigestAlgorithm);
            case ERR_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_EMPTY:
            // The positive literal 2147483599 has no named constant. It is stacked under
            // ERR_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_EMPTY, so both values fall through to the same
            // empty-signer-infos message. Removing this label would send that positive value to
            // the numeric fallback, so callers would see "2147483599" instead of text.
            case 2147483599:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_SignedData_SignerInfos_Empty);
            case ERR_LDS_ICAO_SIGNER_INFO_UNSUPPORTED_DIGEST_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_SignerInfo_UnsupportedDigestAlgorithm);
            case ERR_LDS_ICAO_SIGNER_INFO_UNSUPPORTED_SIGNATURE_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_SignerInfo_UnsupportedSignatureAlgorithm);
            case ERR_LDS_ICAO_SIGNER_INFO_MESSAGE_DIGEST_ERROR:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_SignerInfo_MessageDigestError);
            // This constant sits in the ICAO block by value, but its name and its resource both
            // carry the Auth prefix. The case returns errLDS_Auth_SignerInfo_CantFindCertificate,
            // so renaming either side must keep the two in step.
            case ERR_LDS_AUTH_SIGNER_INFO_CANT_FIND_CERTIFICATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_SignerInfo_CantFindCertificate);
            case ERR_LDS_ICAO_SIGNER_INFO_SIGNED_ATTRS_MISSED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_ICAO_SignerInfo_SignedAttrs_Missed);

            // AUTH group: eleven codes for signature verification steps, from a generic auth error
            // through unsupported algorithms and invalid key, parameter or signature data to a
            // failed signature check.
            case ERR_LDS_AUTH_ERROR:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_Error);
            case ERR_LDS_AUTH_UNSUPPORTED_SIGNATURE_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_UnsupportedSignatureAlgorithm);
            case ERR_LDS_AUTH_UNSUPPORTED_PUBLIC_KEY_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_UnsupportedPublicKeyAlgorithm);
            case ERR_LDS_AUTH_MESSED_ALGORITHMS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_MessedAlgorithms);
            case ERR_LDS_AUTH_PUBLIC_KEY_DATA_INVALID:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_PublicKeyDataInvalid);
            case ERR_LDS_AUTH_ALGORITHM_PARAMETERS_DATA_INVALID:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_AlgorithmParametersDataInvalid);
            case ERR_LDS_AUTH_SIGNATURE_DATA_INVALID:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_SignatureDataInvalid);
            case ERR_LDS_AUTH_UNSUPPORTED_DIGEST_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_UnsupportedDigestAlgorithm);
            case ERR_LDS_AUTH_SIGNATURE_DATA_INCORRECT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_SignatureDataIncorrect);
            case ERR_LDS_AUTH_ALGORITHM_PARAMETERS_NOT_DEFINED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_AlgorithmParametersNotDefined);
            case ERR_LDS_AUTH_SIGNATURE_CHECK_FAILED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Auth_SignatureCheckFailed);

                // MARK - LDS
            case ERR_LDS_OK:
                // ERR_LDS_OK is the only positive named value in the ASN, ICAO, AUTH and DG
                // ranges. It still has a message, so a success code is also translated to text
                // rather than returned as "1".
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_Ok);
            case ERR_LDS_DG_WRONG_TAH:
                // The constant is named ERR_LDS_DG_WRONG_TAH and maps to the errLDS_DG_WrongTag
                // resource. Code elsewhere that matches on the constant must use that exact name.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_DG_WrongTag);
            case ERR_LDS_DG_CONTENTS_UNEXPECTED_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_DG_Contents_UnexpectedData);

                // MARK - BAP
            case ERR_LDS_BAP_SYMMETRIC_CYPHER_CANT_INITIALIZE:
                // BAP has a single code, for a symmetric cipher that cannot be initialized. Its
                // value lies in a separate numeric range from the ASN and AUTH codes above.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_BAP_SymmetricCypher_CantInitialize);

                // MARK - PACE
            case ERR_LDS_PACE_INFO_NOT_AVAILABLE:
                // PACE group: sixteen codes. Several PACE constants are declared out of numeric
                // order, for example the symmetric-cipher code is one lower than the key-agreement
                // code. Because matching is by value, that ordering has no effect on which message
                // is chosen.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_Info_NotAvailable);
            // These cases follow numeric order rather than the declaration order of the PACE
            // constants. When adding a PACE code, check both places so that no constant is left
            // without a case and falls through to its decimal text.
            case ERR_LDS_PACE_SYMMETRIC_CYPHER_CANT_INITIALIZE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_SymmetricCypher_CantInitialize);
            case ERR_LDS_PACE_KEY_AGREEMENT_CANT_INITIALIZE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_KeyAgreement_CantInitialize);
            case ERR_LDS_PACE_EPHEMERAL_KEYS_CANT_CREATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_EphemeralKeys_CantCreate);
            case ERR_LDS_PACE_MAPPING_CANT_DECODE_NONCE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_Mapping_CantDecodeNonce);
            case ERR_LDS_PACE_SHARED_SECRET_CANT_CREATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_SharedSecret_CantCreate);
            case ERR_LDS_PACE_DOMAIN_PARAMS_UNSUPPORTED_FORMAT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_DomainParams_UnsupportedFormat);
            case ERR_LDS_PACE_EPHEMERAL_KEYS_INCORRECT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_EphemeralKeys_Incorrect);
            case ERR_LDS_PACE_MAPPING_EPHEMERAL_KEYS_INCORRECT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_Mapping_EphemeralKeys_Incorrect);
            case ERR_LDS_PACE_MAPPING_CANT_PERFORM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_Mapping_CantPerform);
            case ERR_LDS_PACE_NON_MATCHING_AUTH_TOKENS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_NonMatchingAuthTokens);
            // Three chip-authentication-mapping (CAM) outcomes each get a separate message:
            // incorrect data, data that cannot be verified, and non-matching data.
            case ERR_LDS_PACE_CAM_DATA_INCORRECT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_CAM_Data_Incorrect);
            case ERR_LDS_PACE_CAM_DATA_CANT_VERIFY:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_CAM_Data_CantVerify);
            case ERR_LDS_PACE_CAM_DATA_NON_MATCHING:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_CAM_Data_NonMatching);
            case ERR_LDS_PACE_IM_SCHEME_INCORRECT:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_IM_Scheme_Incorrect);
            case ERR_LDS_PACE_IM_RANDOM_MAPPING_FAILED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_PACE_IM_RandomMapping_Failed);

                // MARK - CA
            case ERR_LDS_CA_CANT_FIND_PUBLIC_KEY:
                // CA group: nine codes for chip authentication, covering missing public key, info
                // or domain parameters, a wrong version, failed key agreement, unsupported key
                // algorithm, failed ephemeral key or shared secret creation, and non-matching
                // tokens.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_CantFindPublicKey);
            case ERR_LDS_CA_CANT_FIND_INFO:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_CantFindInfo);
            case ERR_LDS_CA_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_IncorrectVersion);
            case ERR_LDS_CA_CANT_FIND_DOMAIN_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_CantFindDomainParameters);
            case ERR_LDS_CA_KEY_AGREEMENT_CANT_INITIALIZE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_KeyAgreement_CantInitialize);
            case ERR_LDS_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_PublicKey_UnsupportedAlgorithm);
            case ERR_LDS_CA_EPHEMERAL_KEYS_CANT_CREATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_EphemeralKeys_CantCreate);
            case ERR_LDS_CA_SHARED_SECRET_CANT_CREATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_SharedSecret_CantCreate);
            case ERR_LDS_CA_NON_MATCHING_AUTH_TOKENS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CA_NonMatchingAuthTokens);

                // MARK - TA
            case ERR_LDS_TA_INCORRECT_VERSION:
                // TA group: six codes for terminal-side authentication failures such as a
                // certificate chain that cannot be built or a private key that cannot be found.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_IncorrectVersion);
            case ERR_LDS_TA_CANT_BUILD_CERTIFICATE_CHAIN:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_CantBuildCertificateChain);
            case ERR_LDS_TA_CANT_FIND_IS_PRIVATE_KEY:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_CantFindISPrivateKey);
            case ERR_LDS_TA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_PublicKey_UnsupportedAlgorithm);
            case ERR_LDS_TA_SIGNATURE_BUILDING_ERROR:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_SignatureBuildingError);
            case ERR_LDS_TA_INVALID_KEY_ALGORITHM_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_TA_InvalidKeyAlgorithmParameters);

                // MARK - AA
            case ERR_LDS_AA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM:
                // AA group: eight codes for problems with the public key, the signature, the
                // recovery scheme, the trailer or the digest algorithm.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_PublicKey_UnsupportedAlgorithm);
            case ERR_LDS_AA_PUBLIC_KEY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_PublicKey_IncorrectData);
            case ERR_LDS_AA_PUBLIC_KEY_INCORRECT_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_PublicKey_IncorrectParameters);
            case ERR_LDS_AA_PUBLIC_KEY_UNDEFINED_PARAMETERS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_PublicKey_UndefinedParameters);
            case ERR_LDS_AA_SIGNATURE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_Signature_IncorrectData);
            case ERR_LDS_AA_UNSUPPORTED_RECOVERY_SCHEME:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_UnsupportedRecoveryScheme);
            case ERR_LDS_AA_INCORRECT_TRAILER:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_IncorrectTrailer);
            case ERR_LDS_AA_UNSUPPORTED_DIGEST_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_AA_UnsupportedDigestAlgorithm);

                // MARK - CV certificate
            case ERR_LDS_CV_CERTIFICATE_INCORRECT_DATA:
                // CV certificate group: sixteen codes, one per certificate field or key problem,
                // such as CPI, CAR, CHR, CHAT, validity dates, extensions and private key. The
                // values are not one contiguous run.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_CPI_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_CPI_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_CAR_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_CAR_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_PUBLIC_KEY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PublicKey_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_CHR_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_CHR_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_CHAT_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_CHAT_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_VALID_FROM_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_ValidFrom_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_VALID_TO_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_ValidTo_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_EXTENSIONS_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_Extensions_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PrivateKey_IncorrectData);
            case ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_MISSING:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PrivateKey_Missing);
            // ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_UNSUPPORTED is declared with a positive value,
            // unlike its neighbours. It is still matched by that exact value here, so a caller
            // must pass the declared constant to get this message.
            case ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_UNSUPPORTED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PrivateKey_Unsupported);
            // The last three CV cases, missing mandatory public-key data, unsupported public key
            // and unsupported CHAT terminal type, and the invalid private-key parameters case
            // after them use values from a different range than the earlier CV codes. They are
            // matched individually all the same.
            case ERR_LDS_CV_CERTIFICATE_MISSING_MANDATORY_DATA_PK:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_MissingMandatoryData_PK);
            case ERR_LDS_CV_CERTIFICATE_PUBLIC_KEY_UNSUPPORTED:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PublicKey_Unsupported);
            case ERR_LDS_CV_CERTIFICATE_CHAT_UNSUPPORTED_TERMINAL_TYPE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_CHAT_UnsupportedTerminalType);
            case ERR_LDS_CV_CERTIFICATE_PRIVATE_KEY_INVALID_PARAMS:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_CV_Certificate_PrivateKey_InvalidParams);

                // MARK RI
            case ERR_LDS_RI_SECTOR_KEY_CANT_FIND:
                // RI group: three sector-key outcomes, namely a key that cannot be found, a key
                // with incorrect data and a key with incomplete data.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_RI_SectorKey_CantFind);
            case ERR_LDS_RI_SECTOR_KEY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_RI_SectorKey_IncorrectData);
            case ERR_LDS_RI_SECTOR_KEY_INCOMPLETE_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_RI_SectorKey_IncompleteData);

                // MARK VDS
            case ERR_LDS_VDS_UNSUPPORTED_VERSION:
                // VDS group: six codes for an unsupported version, issuing-country size or data,
                // signer-certificate size or data, and signature data. The cases are listed in
                // numeric order, which differs from the declaration order.
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_UnsupportedVersion);
            case ERR_LDS_VDS_ISSUING_COUNTRY_SIZE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_Issuing_Country_Size);
            case ERR_LDS_VDS_ISSUING_COUNTRY_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_Issuing_Country_IncorrectData);
            case ERR_LDS_VDS_SIGNER_CERTIFICATE_SIZE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_Signer_Certificate_Size);
            case ERR_LDS_VDS_SIGNER_CERTIFICATE_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_Signer_Certificate_Data);
            case ERR_LDS_VDS_SIGNATURE_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_Signature_IncorrectData);

            // VDS NC group: eleven codes. The first is a general incorrect-data code, and each of
            // the rest names one missing or incorrect part: data, header, type, version, issuing
            // country, message, signature, signature algorithm, certificate or signature value.
            case ERR_LDS_VDS_NC_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_IncorrectData);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_DATA:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Data);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_HEADER:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Header);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_TYPE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Type);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_VERSION:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Version);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_ISSUING_COUNTRY:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_IssuingCountry);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_MESSAGE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Message);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIGNATURE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Signature);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIG_ALGORITHM:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_SigAlgorithm);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_CERTIFICATE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_Certificate);
            case ERR_LDS_VDS_NC_MISSING_OR_INCORRECT_SIG_VALUE:
                return DocumentReader.Instance().getRegString(context, c, R.string.errLDS_VDS_NC_MissingOrIncorrect_SigValue);
        }
        // Reached only for a non-null context and a code with no case. It returns the signed
        // decimal text of the code. For example, 0 gives "0" and -2147483648 gives "-2147483648",
        // so the caller still sees a non-null result.
        return String.valueOf(error);
    }
}
