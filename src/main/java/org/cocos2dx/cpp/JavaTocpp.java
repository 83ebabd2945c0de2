/*
 * Declares the entry points that Java code uses to report results to native C++ code. These cover
 * store products and purchases, restores, ads, sharing, leaderboards, network changes, login and
 * friend lists. Every method except getInstance is native, so its body comes from a native
 * library, and a call made before that library is linked fails with UnsatisfiedLinkError. Callers
 * reach the methods through the one shared instance that getInstance returns.
 */
package org.cocos2dx.cpp;

public class JavaTocpp {
    public static JavaTocpp getInstance()
    {
        return  obj;
    }

    /**
     * Created when the class is initialized, so getInstance returns this object unless something
     * reassigns the public field.
     */
    public static JavaTocpp obj= new JavaTocpp();

    public native void onProductRequestFailure();
    public native void onProductRequestSuccess();
    public native void onProductPurchaseSuccess(String productId);
    public native void onProductPurchaseFailure();

    public native void onInitializedSuccess(boolean status);
    public native void onCompleteLoadingRewardVideo(boolean status);
    public native void onSuccessRewardVideo();
    public native void onCloseRewardVideo(boolean rewarded);

    public native void onSuccessInterstitialAds();
    public native void onCloseInterstitialAds();

    public native void onClickOnBannerAds();

    public native void onShareClosed(boolean status);
    public native void onLeaderBoardClosed(boolean status);

    public native void onNetworkChange(boolean status);

    public native void onFacebookLoginSuccessfull();
    public native void onFacebookLoginFailed();
    public native void onFacebookLoginCancel();

    public native void onReadGameFreindListCompleted(boolean status);
    public native void onReadInvitableFreindListCompleted(boolean status);

    /**
     * LocalyticsApplication.setCustomerId calls this on the UI thread, passing the device id built
     * in onCreate.
     */
    public native void updateCustomerId(String customerID);
    public native void readGameFreindList(String userId, String name, String pictureUrl, int score);
    public native void readInvitableFreindList(String userId, String name, String pictureUrl);

    public native void onTotalCountRecieved(int totalCount);

    public native void productDetail(String productId , String productName , String productDesc , String productPrice , String productCurrencyCode ,String productType);

    public native void onRestoreSuccess(String productId);
    public native void onRestoreFailure();
    public native void onRestoreComplete();
}
