package com.ralnevio.common.utils.asset;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

/**
 * Reads one chunk (length bytes at offset) of a file; index is the chunk's place in the file.
 */
class FileRead implements Callable<byte[]> {
    private final long offset;
    private final int length;
    private final FileChannel channel;
    private final int index;

    FileRead(long offset, int length, FileChannel channel, int index) {
        this.offset = offset;
        this.length = length;
        this.channel = channel;
        this.index = index;
    }

    @Override
    public byte[] call() throws Exception {
        // Positional reads leave the channel's position alone, so several chunks can share one
        // channel. A read may return fewer bytes than asked, hence the loop.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        long position = offset;
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position);
            if (read < 0)
                throw new java.io.EOFException("Chunk " + index + " ends past the file");
            position += read;
        }
        // Example: offset 4096 with length 1024 returns bytes 4096-5119.
        return buffer.array();
    }
}
