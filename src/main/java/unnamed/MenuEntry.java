package unnamed;

/** One entry of the locator's menu: its title, which the menu list shows. */
public final class MenuEntry {
    public final String title;

    public MenuEntry(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
