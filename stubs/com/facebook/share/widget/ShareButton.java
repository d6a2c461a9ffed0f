// Stand-in for the Facebook SDK's ShareButton, a sign-in and sharing service: a plain button that
// holds the content it was given and sends it nowhere.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.SharePhotoContent;

public class ShareButton extends Button {
    private SharePhotoContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePhotoContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(SharePhotoContent shareContent) {
        this.shareContent = shareContent;
    }
}
