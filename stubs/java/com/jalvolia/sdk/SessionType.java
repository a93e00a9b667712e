/*
 * Stand-in for the face-liveness SDK's kinds of session, one for each start method of
 * JalvoLiaSDKInstance.
 */
package com.jalvolia.sdk;

enum SessionType {
    Liveness,
    IDMatch,
    Match3D3D,
    IDScanOnly,
    IDScanOnlyMatchFaceMap,
    OfficialIDPhoto
}
