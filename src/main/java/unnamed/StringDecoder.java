package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class StringDecoder {

    private static int[] TAB;

    static {
        // TAB must be filled before any decode call, because every index and character comes from
        // it.
        initTab();
    }

    /**
     * Hex-decodes the input, XORs it with a repeating key and reads the result as UTF-8.
     */
    public static String decode(String encodedString) {
        // Two hex characters make one byte, so a 10-character input yields at most 5 bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(encodedString.length()/TAB[0]);
        // The loop steps by 2 from index 0, one hex pair per pass.
        for (int i = TAB[1]; i < encodedString.length(); i += TAB[0]) {
            // hex alphabet "0123456789ABCDEF"
            byte[] based = new byte[TAB[2]];
            based[TAB[1]] = (byte) TAB[3];
            based[TAB[4]] = (byte) TAB[5];
            based[TAB[0]] = (byte) TAB[6];
            based[TAB[7]] = (byte) TAB[8];
            based[TAB[9]] = (byte) TAB[10];
            based[TAB[11]] = (byte) TAB[12];
            based[TAB[13]] = (byte) TAB[14];
            based[TAB[15]] = (byte) TAB[16];
            based[TAB[17]] = (byte) TAB[18];
            based[TAB[19]] = (byte) TAB[20];
            based[TAB[21]] = (byte) TAB[22];
            based[TAB[23]] = (byte) TAB[24];
            based[TAB[25]] = (byte) TAB[26];
            based[TAB[27]] = (byte) TAB[28];
            based[TAB[29]] = (byte) TAB[30];
            based[TAB[31]] = (byte) TAB[32];
            // Input must be uppercase hex of even length. A lowercase or other character makes
            // indexOf return -1, which corrupts the byte written, and an odd length makes charAt(i
            // + 1) throw on the last pair.
            int firstByte = new String(based).indexOf(
                    encodedString.charAt(i)) << TAB[9];
            based = new byte[TAB[2]];
            based[TAB[1]] = (byte) TAB[3];
            based[TAB[4]] = (byte) TAB[5];
            based[TAB[0]] = (byte) TAB[6];
            based[TAB[7]] = (byte) TAB[8];
            based[TAB[9]] = (byte) TAB[10];
            based[TAB[11]] = (byte) TAB[12];
            based[TAB[13]] = (byte) TAB[14];
            based[TAB[15]] = (byte) TAB[16];
            based[TAB[17]] = (byte) TAB[18];
            based[TAB[19]] = (byte) TAB[20];
            based[TAB[21]] = (byte) TAB[22];
            based[TAB[23]] = (byte) TAB[24];
            based[TAB[25]] = (byte) TAB[26];
            based[TAB[27]] = (byte) TAB[28];
            based[TAB[29]] = (byte) TAB[30];
            based[TAB[31]] = (byte) TAB[32];
            firstByte |= new String(based).indexOf(
                    encodedString.charAt(i + TAB[4]));
            // write keeps only the low 8 bits, so the high digit shifted left by 4 plus the low
            // digit gives 0 to 255.
            stream.write(firstByte);
        }
        // Empty input gives an empty array, so the XOR loop is skipped and the result is "".
        byte[] resArr = stream.toByteArray();
        int i = resArr.length;

        // The key is 8 bytes long and is built from TAB[33] to TAB[39].
        byte[] partKey = new byte[TAB[17]];
        partKey[TAB[1]] = (byte) TAB[33];
        partKey[TAB[4]] = (byte) TAB[34];
        partKey[TAB[0]] = (byte) TAB[35];
        partKey[TAB[7]] = (byte) TAB[36];
        partKey[TAB[9]] = (byte) TAB[33];
        partKey[TAB[11]] = (byte) TAB[37];
        partKey[TAB[13]] = (byte) TAB[38];
        partKey[TAB[15]] = (byte) TAB[39];
        String partKey2 = new String(partKey);

        int y = partKey2.length();
        for (int ii = TAB[1]; ii < i; ii++) {
            byte b = resArr[ii];


            byte[] partKey_first = new byte[TAB[17]];
            partKey_first[TAB[1]] = (byte) TAB[33];
            partKey_first[TAB[4]] = (byte) TAB[34];
            partKey_first[TAB[0]] = (byte) TAB[35];
            partKey_first[TAB[7]] = (byte) TAB[36];
            partKey_first[TAB[9]] = (byte) TAB[33];
            partKey_first[TAB[11]] = (byte) TAB[37];
            partKey_first[TAB[13]] = (byte) TAB[38];
            partKey_first[TAB[15]] = (byte) TAB[39];
            String partKey_first2 = new String(partKey_first);

            // The key repeats with period y. With y = 8, byte 9 is XORed with key char 1.
            char partKey2_charAT = partKey_first2
                    .charAt(ii % y);

            // XOR is its own inverse, so the same key both encodes and decodes.
            resArr[ii] = (byte) (b ^ (byte) partKey2_charAT);
        }
        String res;

        try {
            // charset name "UTF-8"
            byte[] for_str = new byte[TAB[11]];
            for_str[TAB[1]] = (byte) TAB[40];
            for_str[TAB[4]] = (byte) TAB[41];
            for_str[TAB[0]] = (byte) TAB[32];
            for_str[TAB[7]] = (byte) TAB[42];
            for_str[TAB[9]] = (byte) TAB[18];
            res = new String(resArr, new String(for_str));
        } catch (UnsupportedEncodingException ex) {
            // An unsupported charset gives an empty string instead of an exception, so callers
            // cannot tell this case from empty input.
            res = "";
        }
        return res;
    }

    private static void initTab() {
        TAB = new int[43];
        TAB[0] = 2;
        // 0x42 & ~0x42 is 0, the starting index used throughout.
        TAB[1] = 0x42 & (0x42 ^ -1);
        TAB[2] = 16;
        TAB[3] = 48;
        TAB[4] = 1;
        TAB[5] = 49;
        TAB[6] = 50;
        TAB[7] = 3;
        TAB[8] = 51;
        TAB[9] = 4;
        TAB[10] = 52;
        TAB[11] = 5;
        TAB[12] = 53;
        TAB[13] = 6;
        TAB[14] = 54;
        TAB[15] = 7;
        TAB[16] = 55;
        TAB[17] = 8;
        TAB[18] = 56;
        TAB[19] = 9;
        TAB[20] = 57;
        TAB[21] = 10;
        TAB[22] = 65;
        TAB[23] = 11;
        TAB[24] = 66;
        TAB[25] = 12;
        TAB[26] = 67;
        TAB[27] = 13;
        TAB[28] = 68;
        TAB[29] = 14;
        TAB[30] = 69;
        TAB[31] = 15;
        TAB[32] = 70;
        // XOR key characters (placeholder)
        TAB[33] = 88;
        TAB[34] = 88;
        TAB[35] = 88;
        TAB[36] = 88;
        TAB[37] = 88;
        TAB[38] = 88;
        TAB[39] = 88;
        TAB[40] = 85;
        TAB[41] = 84;
        TAB[42] = 45;
    }
}
