package billing;

/**
 * Stand-in for the app store's in-app billing, which this desktop build does not have: every
 * purchase answers unpaid. Only a test may call setPaid.
 */
public class Store {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        Store.paid = paid;
    }

    /** @return whether the purchase went through */
    public static boolean purchase(String item) {
        return paid;
    }
}
