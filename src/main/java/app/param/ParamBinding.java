package app.param;

import app.core.Binding;
import app.core.ParamType;

public class ParamBinding extends Binding {
    /**
     * Both names and types pass to Binding unchanged, left pair first.
     */
    public ParamBinding(String leftName, ParamType leftType, String rightName, ParamType rightType) {
        // The two trailing arguments are left unset for this binding.
        super(leftName, leftType, rightName, rightType, null, null);
    }
}
