/*
 * Lists the integer command codes for the document process manager. They are collected in the
 * ProcessGLCommands IntDef, so lint checks annotated parameters against exactly these fifteen
 * values. @Keep stops code shrinking from removing or renaming the class.
 */
package com.ralnevio.documentreader.api.enums;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * eProcessGLCommands
 * Document Process Manager GL commands.
 * <br/>
 * This is list of commands to DPM.
 */
@Keep
public class eProcessGLCommands {
    /**
     * The process manager codes start at 12100 and are not contiguous: 12108, 12110 and other
     * values up to 12127 are absent here. A code therefore cannot be worked out by counting on
     * from a neighbour.
     */
    public static final int ePC_ProcMgr_SetLicense = 12100;

    public static final int ePC_ProcMgr_Process = 12101;

    public static final int ePC_ProcMgr_ProcessAsync = 12102;

    public static final int ePC_ProcMgr_Init = 12103;

    public static final int ePC_ProcMgr_ProcessImage = 12104; //AddImage

    public static final int ePC_ProcMgr_StartNewDocument = 12105; //StartNewDocumentProcess

    public static final int ePC_ProcMgr_StartNewPage = 12106; //StartNewPageProcess

    public static final int ePC_ProcMgr_Unload = 12107; // eProcMgr_Command_Unload

    public static final int ePC_ProcMgr_CheckDatabase = 12109;  // eProcMgr_Command_CheckDatabase

    public static final int ePC_ProcMgr_ComparePortraits = 12111;

    public static final int ePC_ProcMgr_AddDataToPackage = 12121;    //Adds data to the processing package.

    public static final int ePC_ProcMgr_FinalizePackage = 12122; //Finalizes the document processing package and starts its processing.

    public static final int ePC_ProcMgr_CreateBackendTransaction = 12125;

    public static final int ePC_ProcMgr_EndBackendTransaction = 12127;

    /**
     * The single RFID command sits in a separate 125xx range rather than following the process
     * manager block.
     */
    public static final int ePC_RFID_SetTCCParams = 12522;

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            ePC_ProcMgr_SetLicense,
            ePC_ProcMgr_Process,
            ePC_ProcMgr_ProcessAsync,
            ePC_ProcMgr_Init,
            ePC_ProcMgr_ProcessImage,
            ePC_ProcMgr_StartNewDocument,
            ePC_ProcMgr_StartNewPage,
            ePC_ProcMgr_Unload,
            ePC_ProcMgr_CheckDatabase,
            ePC_ProcMgr_ComparePortraits,
            ePC_ProcMgr_AddDataToPackage,
            ePC_ProcMgr_FinalizePackage,
            ePC_ProcMgr_CreateBackendTransaction,
            ePC_ProcMgr_EndBackendTransaction,
            ePC_RFID_SetTCCParams
    })
    public @interface ProcessGLCommands {
    }

}
