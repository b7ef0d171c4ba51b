// Stand-in for com.google.firebase:firebase-dynamic-links (DynamicLink and its builders). With no
// link-shortening service, buildShortDynamicLink() completes at once with the long link built from
// the given parts (the documented long dynamic link format); the preview link is that link with d=1.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * In the library, a Builder's buildDynamicLink() returns a DynamicLink whose getUri() gives the
 * long link; this stub's class has no members and is never instantiated.
 */
public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /**
         * The library's short-link task goes to the link-shortening service, so it can fail for
         * network or project reasons. Here the only failure is a missing link or domain prefix,
         * reported as a failed task.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                return Tasks.forException(new IllegalArgumentException("link and domain URI prefix are required"));
            }
            // Only apn, ibi, isi, st, sd and si are written. The other link options the library
            // supports have no setters in this stub.
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                appendIfSet(uri, "apn", androidParameters.packageName);
            }
            if (iosParameters != null) {
                appendIfSet(uri, "ibi", iosParameters.bundleId);
                appendIfSet(uri, "isi", iosParameters.appStoreId);
            }
            if (socialMetaTagParameters != null) {
                appendIfSet(uri, "st", socialMetaTagParameters.title);
                appendIfSet(uri, "sd", socialMetaTagParameters.description);
                if (socialMetaTagParameters.imageUrl != null) {
                    uri.appendQueryParameter("si", socialMetaTagParameters.imageUrl.toString());
                }
            }
            Uri longLink = uri.build();
            Uri previewLink = longLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return longLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            });
        }

        private static void appendIfSet(Uri.Builder uri, String key, String value) {
            if (value != null && !value.isEmpty()) uri.appendQueryParameter(key, value);
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            /**
             * The real builder takes the calling app's package name from FirebaseApp, which this
             * stand-in has not; the link then carries no apn.
             */
            public Builder() {
            }

            public AndroidParameters build() {
                return new AndroidParameters(null);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        private IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
