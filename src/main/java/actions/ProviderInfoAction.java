package actions;

/**
 * Store action: the init provider's details, as JSON.
 */
public final class ProviderInfoAction {
    public final String providerInfoJson;

    public ProviderInfoAction(String providerInfoJson) {
        this.providerInfoJson = providerInfoJson;
    }
}
