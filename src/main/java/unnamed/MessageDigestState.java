/*
 * Holds digest working data: a 64-byte block buffer, four int state words set to fixed starting
 * values, and a counter.
 */
package unnamed;

final class MessageDigestState
{
    byte buffer[];
    int state[];
    long count;

    public MessageDigestState()
    {
        buffer = new byte[64];
        count = 0L;
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /**
     * Copies each element into this object's own arrays, so the two states never share a buffer or
     * a state array.
     */
    public MessageDigestState(MessageDigestState md)
    {
        this();
        for(int i = 0; i < buffer.length; i++)
        {
            buffer[i] = md.buffer[i];
        }

        for(int j = 0; j < state.length; j++)
        {
            state[j] = md.state[j];
        }

        count = md.count;
    }
}
