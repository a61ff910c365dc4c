/*
 * Checks whether a package's first signing signature equals one of two expected values, after it
 * is run through a reflectively loaded class and Base64-encoded. getSignatureHash builds that
 * value, checkSignature compares it, and isOfficialApp and isSignatureValid each pick the package
 * name. Any failure yields null, which matches neither value, so the check returns false.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Base64Codec;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;

public final class SignatureVerifier {
    /**
     * The two expected values and the class name are decoded once, when the class loads.
     */
    private static final String debugSignature = Constants.CODEC.decode("");
    private static final String releaseSignature = Constants.CODEC.decode("");
    private static final String signatureFactory = Constants.CODEC.decode("");

    private SignatureVerifier() {
    }

    private static String getSignatureHash(Context context, String packageName) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures array
            // to be filled; only element 0 is used.
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            if (signatures.length > 0) {
                Signature signature0 = signatures[0];
                Class<?> constructorFactory = Class.forName(signatureFactory);
                // A static factory method on the loaded class is called reflectively. The
                // signature bytes then go to an input method, and the bytes returned by the output
                // method are Base64-encoded; all method names and the argument come from
                // Constants.
                Object factory = constructorFactory.getDeclaredMethod(Constants.FACTORY_METHOD, String.class).invoke(constructorFactory, Constants.FACTORY_ARGUMENT);
                constructorFactory.getMethod(Constants.INPUT_METHOD, byte[].class).invoke(factory, signature0.toByteArray());
                String signatureHash = new String(Base64Codec.encode((byte[])constructorFactory.getMethod(Constants.OUTPUT_METHOD).invoke(factory)));
                Logger.verbose("", packageName, signatureHash);
                return signatureHash;
            }
            return null;
        }
        catch(PackageManager.NameNotFoundException unused_ex) {
            return null;
        }
        catch(Exception exception0) {
            Logger.warn("exception:%s", exception0);
            return null;
        }
    }

    public static boolean isOfficialApp() {
        return SignatureVerifier.checkSignature("");
    }

    private static boolean checkSignature(String packageName) {
        String hash = SignatureVerifier.getSignatureHash(GlobalApplication.getInstance2(), packageName);
        // Calling equals on the expected constants makes a null hash simply unequal instead of
        // throwing.
        return SignatureVerifier.releaseSignature.equals(hash) || SignatureVerifier.debugSignature.equals(hash);
    }

    public static boolean isSignatureValid() {
        // Underscores in the stored package name become dots before the lookup.
        String packageName = Constants.SIGNED_PACKAGE.replaceAll("_", ".");
        return SignatureVerifier.checkSignature(packageName);
    }
}
