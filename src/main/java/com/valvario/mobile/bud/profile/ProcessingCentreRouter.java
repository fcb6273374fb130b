/*
 * Maps a client id to one of the shared ProcessingCentreImpl instances, returning UNKOWN whenever
 * the id cannot be mapped.
 */
package com.valvario.mobile.bud.profile;

/**
 * The class provides routing functionality for the processing centre.
 *
 */
public class ProcessingCentreRouter {

    public static ProcessingCentre getProcessingCentre(String clientId) {
        ProcessingCentreImpl pc;
        if (clientId == null) {
            pc = ProcessingCentreImpl.UNKOWN;
        } else if (clientId != null && clientId.length() == 16) {
            Integer clientIdPartition = ProcessingCentre.UNKNOWN_INTEGER;
            try {
                // Only a 16-character id reaches here. The characters at indexes 4 and 5 are
                // parsed, so "abcd02efghijklmn" gives 2 and OCC, "01" gives BCCC and "03" gives
                // QCC. A null id, any other length, a non-numeric pair or any other number gives
                // UNKOWN.
                clientIdPartition = new Integer(clientId.substring(4, 6));
            } catch (NullPointerException npe) {
                return ProcessingCentreImpl.UNKOWN;
            } catch (NumberFormatException nfe) {
                return ProcessingCentreImpl.UNKOWN;
            }
            pc = ProcessingCentreImpl.UNKOWN;
            if (clientIdPartition.equals(ProcessingCentreImpl.BCCC_INTEGER)) {
                pc = ProcessingCentreImpl.BCCC;
            } else if (clientIdPartition.equals(ProcessingCentreImpl.OCC_INTEGER)) {
                pc = ProcessingCentreImpl.OCC;
            } else if (clientIdPartition.equals(ProcessingCentreImpl.QCC_INTEGER)) {
                pc = ProcessingCentreImpl.QCC;
            }
        } else {
            pc = ProcessingCentreImpl.UNKOWN;
        }
        return pc;
    }

}
