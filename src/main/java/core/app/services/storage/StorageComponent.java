/*
 * Gives the database that synced data is kept in.
 */
package core.app.services.storage;

import com.selbero.azimov.data.db.EventDatabase;

/** Where synced data is stored. */
public interface StorageComponent {
    EventDatabase getDatabase();
}
