package app.jsbridge;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class SecurityPolicy {

    public final Set<String> allowed;

    public final Set<String> blocked;

    public Validator validator;

    public SecurityPolicy(@NonNull Set<String> allowed, @NonNull Set<String> blocked) {
        // The sets are copied in their input order, so later changes to the caller's sets do not
        // reach the policy, and duplicates collapse.
        this.allowed = new LinkedHashSet<>(allowed);
        this.blocked = new LinkedHashSet<>(blocked);
    }

}
