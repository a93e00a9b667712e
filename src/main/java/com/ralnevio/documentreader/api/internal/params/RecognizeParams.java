package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.ProcessParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A still-image recognition: the process params, the image's input params (none for data such as
 * a PDF) and whether the document is identified from this one image.
 */
public class RecognizeParams implements ICoreParam {
    private final ImageInputParam imageInputParam;
    private final ProcessParam processParam;
    /**
     * Null means unset: the key is left out and the core keeps its default.
     */
    private final Boolean oneShotIdentification;

    public RecognizeParams(ImageInputParam imageInputParam, ProcessParam processParam, Boolean oneShotIdentification) {
        this.imageInputParam = imageInputParam;
        this.processParam = processParam;
        this.oneShotIdentification = oneShotIdentification;
    }

    public RecognizeParams(ImageInputParam imageInputParam, ProcessParam processParam) {
        this(imageInputParam, processParam, null);
    }

    /**
     * For input without an image, such as a PDF: no imageInputParam key is written.
     */
    public RecognizeParams(ProcessParam processParam, Boolean oneShotIdentification) {
        this(null, processParam, oneShotIdentification);
    }

    public RecognizeParams(ProcessParam processParam) {
        this(null, processParam, null);
    }

    public ImageInputParam getImageInputParam() {
        return imageInputParam;
    }

    public Boolean getOneShotIdentification() {
        return oneShotIdentification;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // faceMetaData is written at top level beside processParam, not inside it, and only when
        // processParam is set. Null faces are skipped, so the array can be shorter than the list,
        // or empty.
        if (processParam != null) {
            JsonUtil.safePutKeyValue(json, "processParam", processParam.getCoreJson());
            if (processParam.faceMetaData != null) {
                JSONArray faces = new JSONArray();
                for (FaceMetaData face : processParam.faceMetaData) {
                    if (face != null)
                        faces.put(face.toJsonObject());
                }
                JsonUtil.safePutObjectValue(json, "faceMetaData", faces);
            }
        }
        if (imageInputParam != null)
            JsonUtil.safePutObjectValue(json, "imageInputParam", imageInputParam.toJsonObject());
        JsonUtil.safePutObjectValue(json, "oneShotIdentification", oneShotIdentification);
        return json;
    }
}
