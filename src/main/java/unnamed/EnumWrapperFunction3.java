/*
 * Wraps an enum constant in the SDK's EnumWrapper, with the enum type chosen by a code fixed at
 * construction.
 */
package unnamed;

import com.box.sdkgen.managers.folders.GetFolderItemsQueryParamsDirectionField;
import com.box.sdkgen.schemas.filefull.FileFullLockAppTypeField;
import com.box.sdkgen.schemas.termsofservicebase.TermsOfServiceBaseTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class EnumWrapperFunction3 implements Function {
    public final int type;

    public EnumWrapperFunction3(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Code 0 expects FileFullLockAppTypeField and 1 expects
        // GetFolderItemsQueryParamsDirectionField. Every other code expects
        // TermsOfServiceBaseTypeField. An object of the wrong type throws ClassCastException.
        switch (this.type) {
            case 0:
                return new EnumWrapper<>((FileFullLockAppTypeField) obj);
            case 1:
                return new EnumWrapper<>((GetFolderItemsQueryParamsDirectionField) obj);
            default:
                return new EnumWrapper<>((TermsOfServiceBaseTypeField) obj);
        }
    }
}
