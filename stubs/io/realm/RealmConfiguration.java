// Stand-in for Realm Java's io.realm.RealmConfiguration: names the store a Realm opens.
package io.realm;

public class RealmConfiguration {
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    /**
     * Needs no Realm.init first, unlike Realm's Builder.
     */
    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // Stores live in memory only, so there is never an older schema to migrate or delete.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
