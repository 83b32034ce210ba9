/*
 * Re-queries one identifier through the client whenever the watched content changes, passing the
 * index and name fixed at construction; a null client only logs an error.
 */
package app.identifier.observer;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {
    private IdentifierIdClient client;
    private int idIndex;
    private String idName;

    public IdentifierObserver(IdentifierIdClient client, int index, String identifierName) {
        // A null Handler makes onChange run on the thread that delivers the notification.
        super(null);
        this.client = client;
        this.idIndex = index;
        this.idName = identifierName;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(client != null) {
            client.queryId(idIndex, idName);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
