/*
 * Reads and writes the fixed-layout binary group file as big-endian unsigned bytes: strings in
 * fixed-width zero-padded fields, single bytes, 2-byte and 4-byte unsigned integers, and 4-byte
 * floats in the single-precision sign, exponent and fraction layout. Each get method has a put
 * counterpart that writes the same number of bytes in the same order, so a record is read and
 * written by calling matching methods in the same sequence. Every IOException is printed and
 * swallowed, so the call carries on with the values it already has.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryFile {

    /**
     * Only the stream passed to the chosen constructor is set, so an instance is used either for
     * reading or for writing.
     */
    private FileInputStream input;
    private FileOutputStream output;

    public BinaryFile(FileInputStream input) {
        this.input = input;
    }

    public BinaryFile(FileOutputStream output) {
        this.output = output;
    }

    /**
     * Always consumes exactly length bytes so the next field starts at the right offset; bytes
     * after the first zero are read but dropped, and each byte becomes one char by its numeric
     * value.
     */
    public String getString(int length) {
        StringBuffer theBuff = new StringBuffer(length);
        char temp = 0;
        boolean gotNull = false;

        for (int i = 0; i < length; i++) {
            try {
                // At end of stream read() returns -1, which is taken as 0, so the text ends there.
                temp = (char) Math.max(0, input.read());
                if (0 == temp) {
                    gotNull = true;
                }
                if (false == gotNull) {
                    theBuff.append(temp);
                }
            } catch (IOException e) {
                System.out.println("ERROR GET STRING");
            }
        }
        return new String(theBuff);
    }

    public char getChar() {
        int result = 0;
        try {
            result = input.read();
        } catch (IOException e) {
            System.out.println("ERROR GET CHAR");
        }
        return (char) result;
    }

    public int getInt() {
        int result = 0;
        int temp1 = 0, temp2 = 0;
        try {
            temp1 = input.read();
            temp2 = input.read();
        } catch (IOException e) {
            System.out.println("ERROR GET INT");
        }
        // High byte first: bytes 1 and 44 give 256 + 44 = 300, so values range from 0 to 65535.
        result = (256 * temp1) + temp2;
        return result;
    }

    public long getLong() {
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        int temp4 = 0;
        long result = 0;
        try {
            temp1 = input.read();
            temp2 = input.read();
            temp3 = input.read();
            temp4 = input.read();
        } catch (IOException e) {
            System.out.println("ERROR GET LONG");
        }
        // The long constant forces long arithmetic, so a top byte of 255 gives 4278190080 instead
        // of overflowing int.
        result = (16777216L * temp1) + (65536 * temp2) + (256 * temp3) + temp4;
        return result;
    }

    public double getFloat() {
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        int temp4 = 0;
        double result = 0.0;
        try {
            temp1 = input.read();
            temp2 = input.read();
            temp3 = input.read();
            temp4 = input.read();
        } catch (IOException e) {
            System.out.println("ERROR GET FLOAT");
        }

        boolean isNeg;
        if (temp1 > 127) {
            isNeg = true;
            temp1 -= 128;
        } else {
            isNeg = false;
        }

        temp1 *= 2;
        // When this bit is set it stays in temp2 as the implicit leading 1 of the 24-bit mantissa;
        // when clear, adding 128 supplies it, so mantissa / 2^23 always lies in [1, 2).
        if (temp2 > 127) {
            temp1++;
        } else {
            temp2 += 128;
        }

        int exp = temp1 - 127;
        int mantissa = (65536 * temp2) + (256 * temp3) + temp4;
        // Example: bytes 63, 128, 0, 0 give temp1 126 + 1 = 127, exp 0 and mantissa 8388608, so
        // the result is 1.0.
        result = (mantissa / 8388608.0) * Math.pow(2.0, exp);

        if (isNeg) {
            result *= -1.0;
        }
        return result;
    }

    /**
     * Writes exactly len bytes, padding with zeros; a string of len or more characters is cut to
     * len with no zero byte, and each char is written as its low 8 bits.
     */
    public void putString(String str, int len) {
        if (null == str) {
            str = new String("");
        }
        for (int i = 0; i < len; i++) {
            try {
                if (i < str.length()) {
                    output.write(str.charAt(i));
                } else {
                    output.write(0);
                }
            } catch (IOException e) {
                System.out.println("ERROR PUT STRING");
            }
        }
    }

    public void putChar(char ch) {
        try {
            output.write(ch);
        } catch (IOException e) {
            System.out.println("ERROR PUT CHAR");
        }
    }

    public void putInt(int n) {
        int temp1 = 0;
        int temp2 = 0;

        // The counterpart of getInt for 0 to 65535: 300 is written as 1 then 44.
        temp1 = n / 256;
        temp2 = n % 256;
        try {
            output.write(temp1);
            output.write(temp2);
        } catch (IOException e) {
            System.out.println("ERROR PUT INT");
        }
    }

    public void putLong(long l) {
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        int temp4 = 0;

        // Peels off one base-256 digit at a time, most significant first; 4278190080 gives 255, 0,
        // 0, 0.
        temp1 = (int) (l / 16777216);
        l = l % 16777216;
        temp2 = (int) (l / 65536);
        l = l % 65536;
        temp3 = (int) (l / 256);
        l = l % 256;
        temp4 = (int) l;
        try {
            output.write(temp1);
            output.write(temp2);
            output.write(temp3);
            output.write(temp4);
        } catch (IOException e) {
            System.out.println("ERROR GET LONG");
        }
    }

    public void putFloat(double f) {
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        int temp4 = 0;
        int exp = 0;
        double tester;

        // Zero is written as four zero bytes and values below -6e38 as four 255 bytes, instead of
        // being encoded.
        if (0.0 == f) {
            temp1 = temp2 = temp3 = temp4 = 0;
        } else if (f < -6e38) {
            temp1 = temp2 = temp3 = temp4 = 255;
        } else {

            boolean isNeg;
            if (0 > f) {
                isNeg = true;
                f = -1.0 * f;
            } else {
                isNeg = false;
            }

            // normalise into [1, 2) and count the binary exponent
            while (f >= 2.0) {
                exp++;
                f /= 2.0;
            }
            while (f < 1.0) {
                exp--;
                f *= 2.0;
            }

            exp += 127;

            // The leading 1 is dropped and the 23 fraction bits are taken greedily from 1/2
            // downward, 7 then 8 then 8, with any remainder truncated.
            f -= 1.0;
            tester = 0.5;

            temp2 = 0;
            for (int i = 0; i < 7; i++) {
                temp2 = temp2 << 1;
                if (f >= tester) {
                    temp2++;
                    f -= tester;
                }
                tester /= 2.0;
            }

            temp3 = 0;
            for (int i = 0; i < 8; i++) {
                temp3 = temp3 << 1;
                if (f >= tester) {
                    temp3++;
                    f -= tester;
                }
                tester /= 2.0;
            }

            temp4 = 0;
            for (int i = 0; i < 8; i++) {
                temp4 = temp4 << 1;
                if (f >= tester) {
                    temp4++;
                    f -= tester;
                }
                tester /= 2.0;
            }

            // The lowest exponent bit goes to the top of byte 2 and the other 7 under the sign bit
            // in byte 1; -3.0 is 1.5 × 2^1, exp 128, temp2 64 and temp1 64 + 128, giving 192, 64,
            // 0, 0.
            if (1 == exp % 2) {
                temp2 += 128;
            }
            temp1 = exp >> 1;
            if (isNeg) {
                temp1 += 128;
            }
        }
        try {
            output.write(temp1);
            output.write(temp2);
            output.write(temp3);
            output.write(temp4);
        } catch (IOException e) {
            System.out.println("ERROR PUT LONG");
        }
    }
}
