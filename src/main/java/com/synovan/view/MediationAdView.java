/*
 * Hosts one native ad at a time inside this frame, choosing a path by the item's ad kind ("admob",
 * "tp" or "mine"). Each path that finds usable content first calls clearAd, then records the item
 * in shownAd. It then fills either the AdMob container or the common container and hides the
 * other. That recorded item is destroyed on the next clearAd, whether that comes from a new ad or
 * from the close button. showAd ends by requesting layout and making the view visible. The layout
 * set with setAdsLayoutId is read when each ad is built, so it must be set before showAd to take
 * effect.
 */
package com.synovan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.synovan.R;
import com.synovan.core.AdClickHandler;
import com.synovan.core.AdItem;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.common.TPImageLoader;
import com.tradplus.ads.open.nativead.TPNativeAdRender;
import com.tradplus.ads.open.nativead.TPNativeBanner;

import java.util.List;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MediationAdView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private FrameLayout commonContainer;
    private FrameLayout admobContainer;
    /**
     * The ad now on screen. It is owned here and destroyed by clearAd, so the same item must not
     * be destroyed elsewhere while shown.
     */
    private AdItem shownAd;
    /**
     * The ad content layout inflated for every kind; both paths look up the same view ids in it
     * (ad_title, ad_desc, ad_icon, ad_btn, ad_close).
     */
    private int adsLayoutId = R.layout.mediation_ads_layout;
    /**
     * Created lazily on the first "mine" ad and reused for the icon and banner downloads of later
     * ones.
     */
    private RequestQueue requestQueue;

    public MediationAdView(Context context) {
        super(context);
        initViews();
    }

    public MediationAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediationAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here; both containers must exist in the inflated layout, since later
     * methods use them without null checks.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.mediation_ads_container, this);
        commonContainer = findViewById(R.id.common_container);
        admobContainer = findViewById(R.id.admob_container);
    }

    @Override
    public void onClick(View v) {
        // Only the close button inflated from the ad layout reaches here with this id; it hides
        // the whole view and destroys the shown ad.
        if (v.getId() == R.id.ad_close) {
            setVisibility(GONE);
            clearAd();
        }
    }

    /**
     * Returns before clearAd when the item has no native ad, so a previously shown ad stays in
     * place.
     */
    private void setupAdmob(AdItem adItem) {
        NativeAd nativeAd = adItem.getNativeAd();
        if (nativeAd == null) {
            return;
        }

        clearAd();
        shownAd = adItem;

        commonContainer.setVisibility(GONE);
        admobContainer.setVisibility(VISIBLE);

        // The content layout is wrapped in a NativeAdView so that each view found below can be
        // registered as the matching asset view.
        NativeAdView adLayout = new NativeAdView(context);
        LayoutInflater.from(context).inflate(adsLayoutId, adLayout);
        admobContainer.addView(adLayout);

        ImageView adCloseView = admobContainer.findViewById(R.id.ad_close);
        if (adCloseView != null) {
            adCloseView.setOnClickListener(this);
        }

        TextView adTitle = admobContainer.findViewById(R.id.ad_title);
        if (adTitle != null) {
            adTitle.setText(nativeAd.getHeadline());
            adLayout.setHeadlineView(adTitle);
        }

        TextView adDesc = admobContainer.findViewById(R.id.ad_desc);
        if (adDesc != null) {
            adDesc.setText(nativeAd.getBody());
            adLayout.setBodyView(adDesc);
        }

        ImageView adIcon = admobContainer.findViewById(R.id.ad_icon);
        if (adIcon != null) {
            adLayout.setIconView(adIcon);
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            } else {
                // Without an icon drawable, the icon's background frame is hidden rather than left
                // empty.
                FrameLayout iconBg = admobContainer.findViewById(R.id.ad_icon_container);
                if (iconBg != null) {
                    iconBg.setVisibility(GONE);
                }
            }
        }

        TextView adBtn = admobContainer.findViewById(R.id.ad_btn);
        if (adBtn != null) {
            adBtn.setText(nativeAd.getCallToAction());
            adLayout.setCallToActionView(adBtn);
        }

        FrameLayout adMedia = admobContainer.findViewById(R.id.ad_banner_container);
        if (adMedia != null) {
            // The media container's children from the inflated layout are dropped, so it holds
            // only the MediaView added below.
            adMedia.removeAllViews();
            if (nativeAd.getMediaContent() != null) {
                MediaView mediaView = new MediaView(context);
                adMedia.addView(mediaView);
                adLayout.setMediaView(mediaView);
                mediaView.setMediaContent(nativeAd.getMediaContent());

                // Ratio is width over height. Video uses the media content's own ratio; otherwise
                // it comes from the first image, e.g. 1200×628 pixels gives about 1.91. Images
                // that are not BitmapDrawables leave it at 0.
                float ratio = 0f;
                if (nativeAd.getMediaContent().hasVideoContent()) {
                    ratio = nativeAd.getMediaContent().getAspectRatio();
                } else {
                    List<NativeAd.Image> images = nativeAd.getImages();
                    if (images != null && images.size() > 0) {
                        NativeAd.Image image = images.get(0);
                        if (image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable) {
                            BitmapDrawable bd = (BitmapDrawable) image.getDrawable();
                            ratio = (float) bd.getIntrinsicWidth() / bd.getIntrinsicHeight();
                        }
                    }
                }

                // With no known ratio, no listener is added and the media container keeps the
                // height from the layout.
                if (ratio != 0f) {
                    ViewTreeObserver vto = adMedia.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new AspectRatioListener(this, adMedia, ratio));
                }
            }
        }

        // Called once all asset views have been set on adLayout.
        adLayout.setNativeAd(nativeAd);
        // adLayout already has layout params because it was added to admobContainer above; it is
        // then stretched to fill that container.
        ViewGroup.LayoutParams adLayoutParams = adLayout.getLayoutParams();
        adLayoutParams.height = LayoutParams.MATCH_PARENT;
        adLayoutParams.width = LayoutParams.MATCH_PARENT;
        adLayout.setLayoutParams(adLayoutParams);
    }

    /**
     * Both URLs must be non-null to proceed; an empty URL passes this check, but the matching
     * download below is then skipped.
     */
    private void setupMine(AdItem adItem) {
        if (adItem.getIconUrl() == null || adItem.getBannerUrl() == null) {
            return;
        }

        clearAd();
        shownAd = adItem;

        commonContainer.setVisibility(VISIBLE);
        admobContainer.setVisibility(GONE);

        if (requestQueue == null) {
            requestQueue = LauncherDbUtils.newRequestQueue(context.getApplicationContext(), null, 0);
        }

        // Unlike the AdMob path, the layout goes straight into commonContainer with no wrapper,
        // and its texts come from the item itself.
        LayoutInflater.from(context).inflate(adsLayoutId, commonContainer);

        ImageView adCloseView = commonContainer.findViewById(R.id.ad_close);
        if (adCloseView != null) {
            adCloseView.setOnClickListener(this);
        }

        TextView adTitle = commonContainer.findViewById(R.id.ad_title);
        if (adTitle != null) {
            adTitle.setText(shownAd.getTitle());
        }

        TextView adDesc = commonContainer.findViewById(R.id.ad_desc);
        if (adDesc != null) {
            adDesc.setText(shownAd.getDescription());
        }

        TextView adBtn = commonContainer.findViewById(R.id.ad_btn);
        if (adBtn != null) {
            adBtn.setText(shownAd.getCallToAction());
        }

        final ImageView adIcon = commonContainer.findViewById(R.id.ad_icon);
        if (adIcon != null && !TextUtils.isEmpty(adItem.getIconUrl())) {
            // Width and height limits of 0 ask Volley for the image at full size. On failure the
            // error listener leaves the layout's default image in place.
            ImageRequest imageRequest = new ImageRequest(adItem.getIconUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    BitmapDrawable image = new BitmapDrawable(getResources(), bitmap);
                    adIcon.setImageDrawable(image);
                }
            }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // do nothing, keep show default cover img.
                }
            });
            requestQueue.add(imageRequest);
        }

        final ImageView adMedia = commonContainer.findViewById(R.id.ad_banner);
        if (adMedia != null && !TextUtils.isEmpty(adItem.getBannerUrl())) {
            ImageRequest imageRequest = new ImageRequest(adItem.getBannerUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    BitmapDrawable image = new BitmapDrawable(getResources(), bitmap);
                    adMedia.setImageDrawable(image);
                }
            }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // do nothing, keep show default cover img.
                }
            });
            requestQueue.add(imageRequest);
        }

        // Click handling covers the whole common container, not just the button.
        AdClickHandler.bindClickHandler(context, shownAd, commonContainer);
    }

    public void setAdsLayoutId(int layoutId) {
        this.adsLayoutId = layoutId;
    }

    /**
     * Empties both containers even when no ad is recorded; only a recorded ad is destroyed and
     * forgotten.
     */
    public void clearAd() {
        commonContainer.removeAllViews();
        admobContainer.removeAllViews();
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
    }

    /**
     * flags reaches only the TradPlus render. An unknown kind returns without touching layout or
     * visibility. A known kind whose content is missing still falls through, so the view is made
     * visible with whatever it held before.
     */
    public void showAd(AdItem adItem, int flags) {
        if ("admob".equals(adItem.getAdKind())) {
            setupAdmob(adItem);
        } else if ("tp".equals(adItem.getAdKind())) {
            // The banner renders itself into commonContainer through the render set here, which
            // must be in place before showAd is called on it.
            TPNativeBanner nativeBanner = adItem.getNativeBanner();
            if (nativeBanner != null) {
                clearAd();
                shownAd = adItem;
                commonContainer.setVisibility(VISIBLE);
                admobContainer.setVisibility(GONE);
                nativeBanner.setNativeAdRender(new TradPlusAdRender(adsLayoutId, flags, adItem.getAdInfo()));
                commonContainer.addView(nativeBanner);
                nativeBanner.showAd();
            }
        } else if ("mine".equals(adItem.getAdKind())) {
            setupMine(adItem);
        } else {
            return;
        }

        requestLayout();
        setVisibility(VISIBLE);
    }

    /**
     * Builds the TradPlus ad view from the chosen layout on each render call and fills it from the
     * ad's assets. It then registers those views, with one flag bit per view group deciding the
     * boolean passed to each setter.
     */
    private class TradPlusAdRender extends TPNativeAdRender {

        @LayoutRes
        private final int layoutRes;
        private final int flags;
        private final TPAdInfo tpAdInfo;

        TradPlusAdRender(@LayoutRes int layoutRes, int flags, TPAdInfo tpAdInfo) {
            this.layoutRes = layoutRes;
            this.flags = flags;
            this.tpAdInfo = tpAdInfo;
        }

        @Override
        public ViewGroup createAdLayoutView() {
            // Inflating with a null parent means the root element's layout_ attributes are not
            // applied.
            return (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutRes, null);
        }

        @Override
        public ViewGroup renderAdView(TPNativeAdView adView) {
            ViewGroup view = createAdLayoutView();
            if (tpAdInfo != null) {
                // For ad info with network id "2", the media view is cleared from adView before
                // rendering.
                if ("2".equals(tpAdInfo.adNetworkId) && adView.getMediaView() != null) {
                    adView.setMediaView(null);
                }
            }
            ImageView adIcon = view.findViewById(R.id.ad_icon);
            if (adIcon != null) {
                // A ready icon drawable is preferred; otherwise the URL is loaded into the view by
                // TPImageLoader. With neither, the layout's default image stays.
                if (adView.getIconImage() != null) {
                    adIcon.setImageDrawable(adView.getIconImage());
                } else if (adView.getIconImageUrl() != null) {
                    TPImageLoader.getInstance().loadImage(adIcon, adView.getIconImageUrl());
                }
            }

            TextView mainTitleView = view.findViewById(R.id.ad_title);
            if (mainTitleView != null && adView.getTitle() != null) {
                mainTitleView.setText(adView.getTitle());
            }

            TextView mainTextView = view.findViewById(R.id.ad_desc);
            if (mainTextView != null && adView.getSubTitle() != null) {
                mainTextView.setText(adView.getSubTitle());
            }

            TextView callToActionView = view.findViewById(R.id.ad_btn);
            if (callToActionView != null && adView.getCallToAction() != null) {
                callToActionView.setText(adView.getCallToAction());
            }

            ViewGroup choicesContainer = view.findViewById(R.id.ad_choice_container);

            // Made visible whenever present, even if no AdChoices content is added to it.
            if (choicesContainer != null) choicesContainer.setVisibility(VISIBLE);

            // Bit 1 (value 1) sets the icon, bit 4 the title and subtitle, bit 8 the call to
            // action; bit 2 is not read. E.g. flags 13 sets all three true, flags 4 only the
            // texts. The views may be null when the layout lacks them.
            setIconView(adIcon, (flags & 1) != 0);
            setTitleView(mainTitleView, (flags & 4) != 0);
            setSubTitleView(mainTextView, (flags & 4) != 0);
            setCallToActionView(callToActionView, (flags & 8) != 0);
            if (choicesContainer != null && choicesContainer instanceof FrameLayout) {
                // The AdChoices frame is registered with false, whatever the flags.
                setAdChoicesContainer((FrameLayout) choicesContainer, false);
            }

            return view;
        }
    }
}
