/*
 * Immutable value for one bottom navigation entry, holding its label, route and icon string, with
 * equality and hashing based on all three fields.
 */
package app.nav;

public final class BottomNavItem {
    public final String label;
    public final String route;
    public final String icon;

    public BottomNavItem(String label, String route, String icon) {
        this.label = label;
        this.route = route;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once; any other object must be a BottomNavItem whose
        // three strings are all equal.
        if (this != o) {
            if (o instanceof BottomNavItem) {
                BottomNavItem other = (BottomNavItem) o;
                if (label.equals(other.label) && route.equals(other.route) && icon.equals(other.icon)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This combines the three field hashes with the multiplier 31, so items that are equal by
        // equals also hash alike.
        return (label.hashCode() * 31 + route.hashCode()) * 31 + icon.hashCode();
    }

    @Override
    public final String toString() {
        return "BottomNavItem(label=" + label + ", route=" + route + ", icon=" + icon + ", materialIcon=null)";
    }
}
