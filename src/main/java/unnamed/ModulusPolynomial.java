/*
 * Serves two unrelated roles, chosen by the constructor. Variant 0 is a polynomial whose
 * coefficients are reduced by a ModulusField and stored highest degree first; its evaluate, add,
 * subtract, multiply and scale operations return new instances or reuse an operand. Other variants
 * wrap a host activity and a payload as a background task plus a completion callback. The two
 * shared fields change meaning with the role, so the polynomial methods only work on instances
 * built from coefficients, and runInBackground and onTaskCompleted only on those built from an
 * activity. The polynomial operations rely on both operands sharing one field and on the
 * constructor's leading-zero trimming.
 */
package unnamed;

import android.util.Log;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.video.MpvPlayerView;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;
import com.alrinex.fileexplorer.purchase.account.QrcodeScannerActivity;
import com.alrinex.mpv.MPVLib;

/**
 * Polynomial over the modulus-929 field (variant 0). Instances built with a host activity instead
 * run the player (default variant) or scanner (variant 1) callbacks.
 */
public final class ModulusPolynomial implements BackgroundTask, TaskCompletion {

    /**
     * 0 for polynomials; 1 selects the scanner path in onTaskCompleted, and any other value
     * selects the player path.
     */
    public final int variant;
    /**
     * The ModulusField for polynomials; otherwise the payload, which is a ServerInfo for variant 1
     * or a path String for the player variant.
     */
    public final Object fieldOrPayload;
    /**
     * The int[] coefficients for polynomials; otherwise the host activity.
     */
    public final Object coefficientsOrHost;

    public ModulusPolynomial(ModulusField field, int[] coefficients) {
        variant = 0;
        // An empty array is rejected. The throw null only runs if fail returns, and it then raises
        // a NullPointerException.
        if (coefficients.length == 0) {
            ArgumentFailure.fail();
            throw null;
        }
        this.fieldOrPayload = field;
        int coefficientsLength = coefficients.length;
        // This keeps the invariant that the first element is nonzero unless the polynomial is
        // zero, which is stored as {0}. {0,0,3,1} becomes {3,1} and {0,0} becomes {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Strip leading zero coefficients.
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficientsOrHost = new int[]{0};
            } else {
                int[] trimmed = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        trimmed,
                        0,
                        trimmed.length);
                this.coefficientsOrHost = trimmed;
            }
        } else {
            // An array with no leading zero is stored as given, not copied, so the caller must not
            // change it afterwards.
            this.coefficientsOrHost = coefficients;
        }
    }

    public ModulusPolynomial(BaseActivity host, Object payload, int variant) {
        this.variant = variant;
        this.fieldOrPayload = payload;
        this.coefficientsOrHost = host;
    }

    @Override
    public void runInBackground() {
        try {
            // Polls every 500 ms until the player view reports ready. An interruption or any other
            // exception is logged and ends the wait early.
            while (!((VideoPlayerActivity) coefficientsOrHost).playerView.ready) {
                Thread.sleep(500L);
            }
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
        }
    }

    @Override
    public void onTaskCompleted() {
        switch (variant) {
            case 1:
            {
                QrcodeScannerActivity activity = (QrcodeScannerActivity) coefficientsOrHost;
                // Without an account, the user is prompted and scanning restarts. With one, the
                // scanned server is saved and the screen closes.
                if (!AccountUtils.hasAccount(activity)) {
                    AccountUtils.showAccountDialog(activity, activity.getSupportFragmentManager(), null);
                    activity.scanner.restart(activity);
                } else {
                    new ServerInfoStore(activity).save((ServerInfo) fieldOrPayload);
                    activity.finish();
                }
                return;
            }
            default:
            {
                MpvPlayerView playerView = ((VideoPlayerActivity) coefficientsOrHost).playerView;
                String path = (String) fieldOrPayload;
                // An Unknown player mode loads the path as a new file; any other mode only sets
                // the vid property to 1.
                if (playerView.playerMode == PlayerMode.Unknown) {
                    MPVLib.command(new String[]{"loadfile", path});
                } else {
                    MPVLib.setPropertyInt("vid", 1);
                }
                return;
            }
        }
    }

    public int getDegree() {
        // Valid because of the trimming invariant: {3,1} has degree 1.
        return ((int[]) coefficientsOrHost).length - 1;
    }

    public boolean isZero() {
        // The leading element is nonzero for every nonzero polynomial, so checking it alone is
        // enough.
        return ((int[]) coefficientsOrHost)[0] == 0;
    }

    public int getCoefficient(int degree) {
        int[] coefficients = (int[]) coefficientsOrHost;
        // Coefficients run highest degree first, so the index counts back from the end. For {3,1}
        // (3x+1), degree 0 gives 1 and degree 1 gives 3.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        ModulusField field = (ModulusField) fieldOrPayload;
        int[] coefficients = (int[]) coefficientsOrHost;
        // x=0 leaves only the constant term, and x=1 leaves the sum of all coefficients; both skip
        // the multiplications.
        if (a == 0) {
            return getCoefficient(0);
        }
        int size = coefficients.length;
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result = field.add(result, coefficient);
            }
            return result;
        }
        // Horner's rule. For 3x+1 at a=2, the result starts at 3, then becomes 2*3+1 = 7, with
        // every step done through the field.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    public ModulusPolynomial add(ModulusPolynomial other) {
        ModulusField field = (ModulusField) fieldOrPayload;
        if (!field.equals((ModulusField) other.fieldOrPayload)) {
            ErrorThrowingAdapter.fail("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        // A zero operand returns the other instance itself, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = (int[]) this.coefficientsOrHost;
        int[] largerCoefficients = (int[]) other.coefficientsOrHost;
        // Swap so that largerCoefficients always holds the longer array.
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // The arrays align at their last (constant) element. The longer one's extra high-degree
        // prefix is copied and the rest is summed, so {1,2,3}+{4,5} with lengthDiff 1 gives {1,
        // 2+4, 3+5}. The constructor trims any leading sum that cancels to 0.
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        return new ModulusPolynomial(field, sumDiff);
    }

    public ModulusPolynomial multiply(ModulusPolynomial other) {
        ModulusField field = (ModulusField) fieldOrPayload;
        if (!field.equals((ModulusField) other.fieldOrPayload)) {
            ErrorThrowingAdapter.fail("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        // If either operand is zero, the field's shared zero polynomial is returned.
        if (isZero() || other.isZero()) {
            return field.zero;
        }
        int[] aCoefficients = (int[]) this.coefficientsOrHost;
        int aLength = aCoefficients.length;
        int[] bCoefficients = (int[]) other.coefficientsOrHost;
        int bLength = bCoefficients.length;
        // Term i of this times term j of other lands at index i+j, so {1,1}*{1,2}, that is
        // (x+1)(x+2), gives {1,3,2}.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = field.add(product[i + j],
                        field.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new ModulusPolynomial(field, product);
    }

    public ModulusPolynomial subtract(ModulusPolynomial other) {
        if (!((ModulusField) fieldOrPayload).equals((ModulusField) other.fieldOrPayload)) {
            ErrorThrowingAdapter.fail("ModulusPolys do not have same ModulusGF field");
            return null;
        }
        if (other.isZero()) {
            return this;
        }
        int[] otherCoefficients = (int[]) other.coefficientsOrHost;
        int otherLength = otherCoefficients.length;
        int[] negativeOtherCoefficients = new int[otherLength];
        // The % keeps a zero coefficient at 0 rather than 929, and 5 becomes 924. This assumes
        // coefficients lie in 0..928.
        for (int i = 0; i < otherLength; i++) {
            // Additive inverse modulo 929.
            negativeOtherCoefficients[i] = (929 - otherCoefficients[i]) % 929;
        }
        ModulusPolynomial negativeOther = new ModulusPolynomial((ModulusField) other.fieldOrPayload, negativeOtherCoefficients);
        return add(negativeOther);
    }

    public ModulusPolynomial scaleBy(int scalar) {
        int[] currentCoefficients = (int[]) coefficientsOrHost;
        ModulusField field = (ModulusField) fieldOrPayload;
        // A scalar of 0 returns the shared zero and 1 returns this instance unchanged; neither
        // builds a new array.
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int size = currentCoefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(currentCoefficients[i], scalar);
        }
        return new ModulusPolynomial(field, product);
    }

    @Override
    public String toString() {
        switch (variant) {
            case 0:
            {
                // Prints highest degree first, skipping zero terms and omitting a coefficient of 1
                // on non-constant terms: {3,0,1} prints 3x^2 + 1 and {1,5} prints x + 5.
                StringBuilder result = new StringBuilder(getDegree() * 8);
                for (int degree = getDegree(); degree >= 0; degree--) {
                    int coefficient = getCoefficient(degree);
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            result.append(" - ");
                            coefficient = -coefficient;
                        } else {
                            if (result.length() > 0) {
                                result.append(" + ");
                            }
                        }
                        if (degree == 0 || coefficient != 1) {
                            result.append(coefficient);
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                result.append('x');
                            } else {
                                result.append("x^");
                                result.append(degree);
                            }
                        }
                    }
                }
                return result.toString();
            }
            default:
                // Non-polynomial instances fall back to Object's default string.
                return super.toString();
        }
    }

}
