/*
 * Reads the phone's current cell location from TelephonyManager and returns it as a list of
 * CellInfo2 records. It returns null when the network type is none of the listed GSM-family or
 * CDMA-family types, or when the location is unavailable. On GSM-family networks the serving cell
 * comes first, followed by one entry per neighboring cell. On CDMA-family networks the list holds
 * exactly one entry. The fields keep the values from the last call and are overwritten on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public final class CellInfoCollector {
    private TelephonyManager telephony;

    private GsmCellLocation gsmLocation;

    private CdmaCellLocation cdmaLocation;

    private int lac;

    private String mcc;

    private String mnc;

    public final ArrayList collectCells(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ArrayList arraylist = new ArrayList();
        CellInfo2 cellinfo2 = new CellInfo2();
        int networkType = telephony.getNetworkType();
        // GPRS, EDGE, HSDPA, UMTS
        if (networkType == 1 || networkType == 2 || networkType == 8 || networkType == 3) {
            gsmLocation = (GsmCellLocation) telephony.getCellLocation();
            // A null location or a null operator string gives null rather than an empty list.
            if (gsmLocation == null || telephony.getNetworkOperator() == null) {
                return null;
            }
            if (telephony.getNetworkOperator().length() == 0)
                return null;
            lac = gsmLocation.getLac();
            // The operator string is the MCC followed by the MNC. For example, "310260" gives mcc
            // "310" and mnc "260".
            mcc = telephony.getNetworkOperator().substring(0, 3);
            mnc = telephony.getNetworkOperator().substring(3);
            cellinfo2.cellId = gsmLocation.getCid();
            cellinfo2.mcc = mcc;
            cellinfo2.mnc = mnc;
            cellinfo2.lac = lac;
            cellinfo2.radioType = "gsm";
            arraylist.add(cellinfo2);
            List<NeighboringCellInfo> neighboringCellInfo = telephony.getNeighboringCellInfo();
            int size = neighboringCellInfo.size();
            for (int i = 0; i < size; i++) {
                // Neighbor entries reuse the serving cell's MCC, MNC and LAC, and their radioType
                // stays null.
                CellInfo2 info2 = new CellInfo2();
                info2.cellId = neighboringCellInfo.get(i).getCid();
                info2.mcc = mcc;
                info2.mnc = mnc;
                info2.lac = lac;
                arraylist.add(info2);
            }

            return arraylist;
        // CDMA, EVDO_0, EVDO_A, 1xRTT
        } else if (networkType == 4 || networkType == 5 || networkType == 6 || networkType == 7) {
            cdmaLocation = (CdmaCellLocation) telephony.getCellLocation();
            if (cdmaLocation == null) return null;
            int systemId = cdmaLocation.getSystemId();
            int baseStationId = cdmaLocation.getBaseStationId();
            int networkId = cdmaLocation.getNetworkId();
            CellInfo2 info2 = new CellInfo2();
            // CDMA identifiers are fitted into the GSM-shaped record: the base station id goes
            // into cellId, the network id into lac and the system id into mnc.
            info2.cellId = baseStationId;
            info2.lac = networkId;
            String operator = telephony.getNetworkOperator();
            // mcc stays null when the operator string is missing or shorter than three characters.
            if (operator != null && operator.length() >= 3) {
                info2.mcc = operator.substring(0, 3);
            }
            info2.mnc = String.valueOf(systemId);
            info2.radioType = "cdma";
            arraylist.add(info2);
            return arraylist;
        } else {
            return null;
        }
    }
}
