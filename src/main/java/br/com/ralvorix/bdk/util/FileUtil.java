/*
 * Reads the text after a path's last dot, and the MIME type and decoded bytes of a data-URL string
 * such as data:image/png;base64,AAAA; both data-URL methods give null for blank input.
 */
package br.com.ralvorix.bdk.util;

import java.util.Base64;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {
    
    private static final String _fileMimeTypeRegex = "data:([a-zA-Z0-9]+\\/[a-zA-Z0-9-.+]+).*,.*";
    
    private static final Pattern _fileMimeTypePattern = Pattern.compile(_fileMimeTypeRegex);

    public static final String getFilePathExtension(String path) {
        if (ObjectUtil.isNotNullAndNotEmpty(path)) {
            // With no dot, lastIndexOf gives -1, so the whole path is returned; "a/b.tar.gz" gives
            // "gz".
            return path.substring(path.lastIndexOf(".") + 1);
        }
        return null;
    }

    public static final String getBase64MimeType(String fileBase64) {
        if(StringUtil.isNullOrEmptyOrSpaces(fileBase64)) {
            return null;
        }
        Matcher matcher = _fileMimeTypePattern.matcher(fileBase64);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    public static final byte[] getBase64ByteArray(String fileBase64) {
        if(StringUtil.isNullOrEmptyOrSpaces(fileBase64)) {
            return null;
        }
        // Decodes what follows the first comma; with no comma, indexOf gives -1 and the whole
        // string is decoded, and text that is not Base64 throws IllegalArgumentException.
        String contentStr = fileBase64.substring(fileBase64.indexOf(',') + 1);
        return Optional.of(contentStr).map(x -> Base64.getDecoder().decode(contentStr)).orElse(null);
    }

}
