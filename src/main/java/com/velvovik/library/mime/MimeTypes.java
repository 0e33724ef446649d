package com.velvovik.library.mime;

/**
 * Holder for MIME-type lookups of the application. The application resolves types through
 * android.webkit.MimeTypeMap, so this class has no members of its own.
 */
public class MimeTypes {
}
