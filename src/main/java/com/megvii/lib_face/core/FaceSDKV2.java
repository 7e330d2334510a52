/*
 * Defines the abstract face-engine contract that the app codes against. It covers frame feeding
 * that yields detection results, liveness classification, feature extraction and comparison, local
 * face groups, and recognition against a group or a caller-supplied feature array. Only three
 * members have bodies here: two Bitmap frame feeders that return null and a log-level setter that
 * does nothing, so all real behaviour comes from a concrete subclass. Stored faces are addressed
 * by byte-array face tokens across the delete, bind, image and feature lookups, while recognize,
 * search and insert take feature byte arrays.
 */
package com.megvii.lib_face.core;

import android.graphics.Bitmap;

import com.megvii.lib_face.config.FaceSDKConfig;
import com.megvii.lib_face.core.data.IFaceAddFaceDetectionResult;
import com.megvii.lib_face.core.data.IFaceAddFaceResult;
import com.megvii.lib_face.core.data.IFaceDetectResult;
import com.megvii.lib_face.core.data.IFaceExtractFeatureResult;
import com.megvii.lib_face.core.data.IFaceLivenessResult;
import com.megvii.lib_face.core.data.IFaceRecognizeResult;
import com.megvii.lib_face.core.data.SdkTrackOptions;
import com.megvii.megvii_common.module.MegFaceCompareResult;
import com.megvii.megvii_common.module.MegFaceRect;
import com.megvii.megvii_common.module.MegFaceSearchResult;

import java.util.List;

import unnamed.SdkEventCallBack;

public abstract class FaceSDKV2 {
    /**
     * The default body returns null, so callers must handle a null result unless the subclass
     * overrides it. No argument binds Face or Image, so the type the caller assigns the result to
     * fixes both.
     */
    public <Face, Image> IFaceDetectResult<Face,Image> feedFrame(Bitmap bitmap, int rotation){
        return null;
    }

    /**
     * This is the paired-frame variant, with two bitmaps that each carry their own rotation; the
     * base version also returns null.
     */
    public <Face, Image> IFaceDetectResult<Face,Image> feedFrameRGBIR(Bitmap bitmap1, int rotation1,
                                                                   Bitmap bitmap2, int rotation2){
        return null;
    }

    /**
     * Here the argument type binds Image, while Face still comes from the type the caller assigns
     * the result to.
     */
    public abstract <Face, Image>IFaceDetectResult<Face,Image> feedFrame(Image image);

    /**
     * Both frames must share the single Image type parameter, so the two images passed here must
     * be of the same static type.
     */
    public abstract <Face, Image> IFaceDetectResult<Face,Image> feedFrameRGBIR(Image image1,
                                                                                      Image image2);

    public abstract IFaceLivenessResult livenessClassify(byte[] imageData);

    public abstract IFaceLivenessResult livenessClassify(byte[] imageData,SdkTrackOptions[] options);

    public abstract MegFaceRect detectFaces(Bitmap bitmap, int checkImageQulity);

    public abstract IFaceExtractFeatureResult extractFeature(Bitmap bitmap);

    public abstract IFaceExtractFeatureResult extractFeature(Bitmap bitmap, int index);

    public abstract byte[] extractFeatureWithLData(Bitmap bitmap, byte[] LData);

    public abstract byte[] extractFeatureWithLData(Bitmap bitmap, int checkLData, byte[] LData);

    public abstract MegFaceCompareResult compare(Bitmap bitmap1, Bitmap bitmap2, boolean enableQuality);

    public abstract MegFaceCompareResult compare(Bitmap bitmap1, int checkImageQulity1,
                                                 Bitmap bitmap2, int checkImageQulity2, boolean enableQuality);

    public abstract boolean isAuthorized();

    /**
     * true SDK可用，false 暂不可用，调用一次后再检测
     */
    public abstract boolean checkAvailable();

    public abstract boolean isAvailable();


    public abstract void setMessage(long accountId, int cacheSize);


    public abstract void release();

    public abstract void reset();

    public abstract  IFaceRecognizeResult[] recognize(byte[] feature,SdkTrackOptions[] trackOptions,int size);

    public abstract boolean resetDynamicLocalGroup();

    public abstract boolean resetDynamicLocalGroup(byte[] token);

    public abstract int decreaseDynamicLocalGroupFeatUpdateScore(String groupKey, byte type, int min, float performance);

    public abstract boolean insertDynamicLocalGroup(String groupKey, String avatarName, float simThreshold,
                                                  boolean needLiveness, byte[] feature, Bitmap bitmap);

    public abstract byte[] getDynamicGroupImage();

    public abstract byte[] insertFeature(byte[] feature, String avatarName, Bitmap bitmap);

    public abstract IFaceAddFaceResult addFace(Bitmap bitmap);
    public abstract IFaceAddFaceResult addFace(Bitmap bitmap,int trackId);

    public abstract IFaceAddFaceDetectionResult addFaceDetect(Bitmap bitmap,int trackId);

    public abstract String getVersion();

    public abstract String getFeatureVersion();

    public abstract FaceSDKConfig getAddFaceConfig();

    public abstract FaceSDKConfig getConfig();

    public abstract boolean setAddFaceConfig(FaceSDKConfig config);

    public abstract boolean setConfig(FaceSDKConfig config);

    /**
     * This is a concrete no-op, so subclasses that have no log levels need not override it.
     */
    public void setFaceSDKLogLevel(int level) {

    }

    public abstract boolean setIRConfig(double oneMeterRate, double rateOffset,
                                            double blurness, double maxFaceIou, double occRatio);

    // 是否要设置线程
    public abstract boolean setAffinity(int core);

    public abstract void setSDKConfig(FaceSDKConfig sdkConfig);

    public abstract void setSdkEventCallBack(SdkEventCallBack callBack);

    /**
     * The recognize overloads differ only in where they search (a named group, the
     * implementation's default, or a raw feature array) and in whether they return one result or
     * an array; the array forms take an int size.
     */
    public abstract IFaceRecognizeResult recognize(String groupName, byte[] feature);

    public abstract IFaceRecognizeResult[] recognize(String groupName, byte[] feature,int size);

    public abstract IFaceRecognizeResult recognize(String groupName, byte[] feature,SdkTrackOptions[] options);

    public abstract IFaceRecognizeResult[] recognize(String groupName, byte[] feature,int size,SdkTrackOptions[] trackOptions);



    public abstract boolean deleteFace(byte[] faceToken);

    public abstract boolean bindGroup(String groupName, byte[] faceToken);

    public abstract boolean unBindGroup(String groupName, byte[] faceToken);

    public abstract String getFaceImagePath(byte[] faceToken);

    public abstract List<MegFaceSearchResult> search(byte[] feat, String groupName, int size);

    public abstract List<MegFaceSearchResult> compare1xN(Bitmap bitmap, int index, byte[] feat, String groupName, int size);

    public abstract int initLocalGroup(final String groupName);

    public abstract boolean createLocalGroup(String groupName);

    public abstract boolean deleteLocalGroups(String groupName);

    public abstract byte[][] getLocalGroupInfo(String groupName);

    public abstract int getLocalGroupFaceNum(String groupName);

    public abstract boolean clearAllGroupsAndFaces();


    public abstract byte[] getFeatureByFaceToken(byte[] faceToken);

    public abstract Bitmap getFaceImage(byte[] faceToken);

    /**
     * androidId is varargs, so callers may pass zero, one or several strings, and an
     * implementation that reads the first element needs at least one.
     */
    public abstract void initSDK(FaceSDKConfig sdkConfig,FaceSDKConfig addFaceConfig,boolean needOnline,String... androidId);


    public abstract String[] getLocalGroups();

    public abstract IFaceRecognizeResult[] recognize(byte[][] rawFeatures, byte[] feature);

    public abstract IFaceRecognizeResult[] recognize(byte[][] rawFeatures, byte[] feature,SdkTrackOptions[] options);

    public abstract IFaceRecognizeResult recognize(byte[] feature,SdkTrackOptions[] trackOptions);
}
