/*
 * Callback that shows a loaded image in a RecyclingImageView only while the view still shows the
 * item the request was made for. The URL to compare is read from the view's tag, in the form
 * chosen by setTagType, and matched against expectedTag given at construction. On a match the
 * bitmap is shown, or else the placeholder. On a failed load the error resource is shown without
 * any tag check.
 */
package com.android.store.image;

import android.widget.ImageView;

import com.android.store.model.BaseInfo;
import com.android.store.model.WallpaperInfo;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.VolleyError;

public class ImageLoadCallback implements FileImageLoader.ImageListener
{
    // Selects which part of the view's tag holds the URL the response must match
    private int tagType = 0;

    private RecyclingImageView imageView;
    private int placeholderResId;
    private int errorResId;
    private String expectedTag;


    public ImageLoadCallback(RecyclingImageView imageView, int placeholderResId, int errorResId, String expectedTag)
    {
        this.imageView = imageView;
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
        this.expectedTag = expectedTag;
    }

    public void setTagType(int tagType)
    {
        this.tagType = tagType;
    }

    @Override
    public void onResponse(FileImageLoader.ImageContainer container, boolean isImmediate)
    {
        String tag = null;
        // Each case casts the tag to the type that value expects; with the default 0 no case
        // matches, tag stays null and nothing is ever drawn.
        switch (tagType)
        {
        case 16:
            tag = ((BaseInfo)imageView.getTag()).getImageUrl();
            break;

        case 32:
            tag = ((WallpaperInfo)imageView.getTag()).iconPath;
            break;

        case 48:
            tag = (String)imageView.getTag();
            break;
        }
        // An OutOfMemoryError while setting the drawable is swallowed, leaving the view as it was.
        try
        {
            // A mismatch means the view has been rebound to another item since the request, so the
            // response is dropped.
            if(expectedTag != null && expectedTag.equals(tag))
            {
                if(container.getBitmap() != null)
                {
                    imageView.setImageDrawable(container.getBitmap());
                }
                else if(placeholderResId != 0)
                {
                    // A zero placeholderResId leaves whatever the view already shows.
                    imageView.setImageResource(placeholderResId);
                }
            }
        }
        catch(OutOfMemoryError e){}
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // A zero errorResId leaves the view as it is.
        if(imageView != null && errorResId != 0)
        {
            try
            {
                imageView.setImageResource(errorResId);
            }
            catch(OutOfMemoryError e){}
        }
    }

    @Override
    public ImageView getImageView()
    {
        return imageView;
    }
}
