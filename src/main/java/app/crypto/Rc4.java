/*
 * Applies RC4 with a fixed built-in key. It builds a fresh state, shuffles the 256-entry table
 * with the key, then XORs each data byte with the keystream. Because the state is new on every
 * call, the keystream always starts from its beginning. Running transform twice on the same bytes
 * therefore gives back the input.
 */
package app.crypto;

public final class Rc4 {
    /**
     * The input array is changed in place and the same array is returned. Null is returned only if
     * key scheduling throws, and an empty array comes back empty.
     */
    public static byte[] transform(byte[] data) {
        Rc4State state = new Rc4State();
        state.sBox = new int[256];
        for (int i = 0; i < 256; i++) {
            state.sBox[i] = i;
        }

        state.i = 0;
        state.j = 0;

        char[] keyChars = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK".toCharArray();

        for (int i = 0, j = 0; i < 256; i++) {
            // The int value of each key char is used, cycling through the key by index modulo its
            // length.
            int keyIndex = i % keyChars.length;
            try {
                int currentKey = keyChars[keyIndex];
                // 打乱 S 盒
                j = (j + state.sBox[i] + currentKey) % 256;
                int temp = state.sBox[i];
                state.sBox[i] = state.sBox[j];
                state.sBox[j] = temp;
            } catch (Exception e) {
                state = null;
                break;
            }
        }

        if (state != null) {
            int i = state.i;
            int j = state.j;
            for (int index = 0; index < data.length; index++) {
                // 生成伪随机字节并加密
                i = (i + 1) % 256;
                j = (j + state.sBox[i]) % 256;
                int temp = state.sBox[i];
                state.sBox[i] = state.sBox[j];
                state.sBox[j] = temp;
                int keyStreamIndex = (state.sBox[i] + state.sBox[j]) % 256;
                data[index] = (byte) (data[index] ^ state.sBox[keyStreamIndex]);
            }
            // 保存 RC4 状态
            state.i = i;
            state.j = j;
            return data;
        }
        return null;
    }

    public static final class Rc4State {
        public int[] sBox; // S-Box 数组
        public int i;      // 当前索引 1
        public int j;      // 当前索引 2
    }
}
