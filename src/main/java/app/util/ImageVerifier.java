/*
 * Checks an image file against an ImageResolution record in three stages that stop at the first
 * mismatch: byte length, SHA-512 digest, then pixel dimensions. The digest is streamed from the
 * file, turned into hex by toHex and compared case-insensitively. Dimensions come from
 * BitmapFactory reading only the image header. Each mismatch raises IllegalStateException, only
 * the hash mismatch carries a message, and I/O errors from hashing pass through unchanged.
 */
package app.util;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import project.ImageResolution;

public final class ImageVerifier {
   public static final ImageVerifier INSTANCE = new ImageVerifier();

   private ImageVerifier() {
   }

   private final String toHex(byte[] bytes) {
      StringBuilder hex = new StringBuilder(bytes.length * 2);
      int length = bytes.length;

      for(int index = 0; index < length; ++index) {
         byte b = bytes[index];
         // For a byte argument, %x formats the unsigned value, so -1 becomes "ff" and not
         // "ffffffff"; %02 pads 10 to "0a".
         String formatted = String.format("%02x", b);
         Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
         hex.append(formatted);
      }

      String result = hex.toString();
      Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
      return result;
   }

   private final String computeSha512(File file) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-512");
         // 128 KiB read buffer; only the bytesRead prefix of each read goes to the digest, so a
         // short final read adds no stale bytes.
         byte[] buffer = new byte[131072];
         FileInputStream inputStream = new FileInputStream(file);

         try {
            int bytesRead;
            while((bytesRead = inputStream.read(buffer)) != -1) {
               digest.update(buffer, 0, bytesRead);
            }
         } finally {
            // Closed in finally so the stream is released even when a read fails.
            inputStream.close();
         }

         byte[] hash = digest.digest();
         Intrinsics.checkNotNull(hash);
         return this.toHex(hash);
      } catch (Throwable thrown) {
         // Any failure, including a checked IOException or NoSuchAlgorithmException, leaves this
         // method without being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   private final ImageSize readImageSize(File file) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // only the bounds are needed, the pixels are not decoded
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.toString(), options);
      // If the file cannot be decoded, BitmapFactory sets outWidth and outHeight to -1, so the
      // size comparison in verifyImage fails.
      return new ImageSize(options.outWidth, options.outHeight);
   }

   public final void verifyImage(ImageResolution image, File file) {
      Intrinsics.checkNotNullParameter(image, "image");
      Intrinsics.checkNotNullParameter(file, "file");
      // The length check comes first, so a file of the wrong size is rejected without being
      // hashed.
      if(file.length() != image.getFileSize()) {
         throw new IllegalStateException();
      } else {
         String calculatedHash = this.computeSha512(file);
         // A fixed locale keeps the case folding independent of the device locale.
         Locale locale = Locale.ENGLISH;
         Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
         String calculatedLower = calculatedHash.toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(calculatedLower, "toLowerCase(...)");
         String expectedLower = image.getSha512().toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(expectedLower, "toLowerCase(...)");
         if(!Intrinsics.areEqual(calculatedLower, expectedLower)) {
            throw new IllegalStateException("other calculated hash (" + calculatedHash + ") than expected (" + image.getSha512() + ")");
         } else {
            ImageVerifier.ImageSize imageSize = this.readImageSize(file);
            if(imageSize.getWidth() != image.getWidth() || imageSize.getHeight() != image.getHeight()) {
               throw new IllegalStateException();
            }
         }
      }
   }

   // rethrows checked exceptions unchanged without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets the compiler accept the throw without a throws clause; the return
      // type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }

   /**
    * Width and height pair returned by readImageSize.
    */
   private static final class ImageSize {
      private final int width;
      private final int height;

      public ImageSize(int width, int height) {
         this.width = width;
         this.height = height;
      }

      public final int getWidth() {
         return this.width;
      }

      public final int getHeight() {
         return this.height;
      }
   }
}
