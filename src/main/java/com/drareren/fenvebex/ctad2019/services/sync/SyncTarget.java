/*
 * Lists the kinds of data that can be synchronised, each paired with a fixed string key returned
 * by getSyncKey.
 */
package com.drareren.fenvebex.ctad2019.services.sync;

public enum SyncTarget {
   SETTINGS("sync-settings"),
   SESSIONS("sync-sessions"),
   EXHIBITORS("sync-exhibitors"),
   INTERVENTIONS("sync-interventions"),
   FACULTIES("sync-faculties"),
   ABSTRACTS("sync-abstracts"),
   MY_VISITS("sync-myvisits"),
   PDF_FILES("sync-pdf-files"),
   NETWORKING("sync-networking");

   /**
    * Fixed per constant, and each of the nine constants has a different key.
    */
   private final String syncKey;

   public final String getSyncKey() {
      return this.syncKey;
   }

   private SyncTarget(String syncKey) {
      this.syncKey = syncKey;
   }
}
