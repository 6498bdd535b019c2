/*
 * Reads a recorded data-stream replay from a file laid out as a fixed header, three
 * length-prefixed text blocks, a run of frames, and a table of per-frame sizes. readFrame(0)
 * parses the header and blocks into a new DataStreamDiagData and loads the size table. Each later
 * readFrame reads the frame at the shared cursor and advances it by that frame's size, so frames
 * come in order unless advanceTo repositions the cursor first. Header fields are read big-endian
 * through RandomAccessFile, while the size table is little-endian.
 */
package app.replay;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.diag.datas.DataStreamDiagData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ReplayFile {
    /**
     * Header layout: a 4-byte float version at 0, a 4-byte int frame count at 4, and an 8-byte
     * long at 8 giving the size table's position. The text blocks start at 16.
     */
    public final int headerOffset = 0;
    public final int countOffset = Float.SIZE / Byte.SIZE;
    public final int indexOffset = countOffset + Integer.SIZE / Byte.SIZE;

    /**
     * File position of the first frame, fixed when frame 0 is read; advanceTo measures from here.
     */
    public long indexPos;
    /**
     * Size table as raw bytes, four per frame.
     */
    public List<Byte> offsets;
    public RandomAccessFile accessFile;
    public File file;
    public float version;
    public int frameCount;
    public DataStreamDiagData dataStreamData = null;
    public DataStreamDiagData.UIData uiData;
    /**
     * Position of the next read. readFrame and advanceTo both move it, so their calls must be
     * ordered.
     */
    public long cursor;

    public final List<Byte> toList(byte[] array) {
        List<Byte> list = new ArrayList<Byte>();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
        }
        return list;
    }

    public void closeFile() {
        try {
            if (accessFile != null) {
                accessFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the cursor at the start of frame index by adding the sizes of the frames before it to
     * indexPos; sizes 5, 7 and 9 put frame 2 at indexPos + 12. Frame 0 must have been read first
     * so that indexPos and the table are loaded.
     */
    public void advanceTo(int index) {
        if (offsets == null) return;
        if (index < offsets.size()) {
            cursor = indexPos;

            for (int i = 0; i < index; i++) {
                List<Byte> bufOffset = offsets.subList(i * 4, i * 4 + 4);
                int offset = ByteUtils.bytesToInt(toByteArray(bufOffset), ByteOrder.LITTLE_ENDIAN);
                cursor += offset;
            }
        }
    }

    public final byte[] toByteArray(List<Byte> list) {
        if (list != null && list.size() >= 0) {
            byte[] bs = new byte[list.size()];

            int i = 0;
            for (Byte try_data : list) {
                bs[i++] = try_data;
            }
            return bs;
        }
        return null;
    }

    public final Long readDataOffset() {
        return readLongAt(indexOffset);
    }

    /**
     * Reads a 4-byte big-endian length at start, then that many bytes, through its own handle on
     * the file. A negative length or one running past the end of the file gives null instead of a
     * huge or short read.
     */
    public final byte[] readBlock(long start) {
        byte[] buf = null;

        if (!file.exists()) {
            return buf;
        }

        RandomAccessFile reader = null;

        try {
            reader = new RandomAccessFile(file, "rw");
            reader.seek(start);
            int size = reader.readInt();
            if (size < 0 || size > reader.length() - reader.getFilePointer()) {
                return buf;
            }
            buf = new byte[size];
            reader.read(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }

    /**
     * Uses the shared handle. An I/O error closes it, so later reads through accessFile fail and
     * return null as well.
     */
    public final Integer readIntAt(long start) {
        try {
            accessFile.seek(start);
            return (int) accessFile.readInt();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            closeFile();
        }
        return null;
    }

    public final Long readLongAt(long start) {
        try {
            accessFile.seek(start);
            return (long) accessFile.readLong();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            closeFile();
            e.printStackTrace();
        }
        return null;
    }

    public final Float readVersion() {
        try {
            accessFile.seek(headerOffset);
            return (float) accessFile.readFloat();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            closeFile();
            e.printStackTrace();
        }
        return null;
    }

    public final byte[] readRaw(long offset, int size) {
        byte[] buf = null;

        if (!file.exists()) return buf;
        try {
            // Rejects negative values and sizes that run past the end, such as offset 100 with
            // size 50 in a 120-byte file.
            if (offset < 0 || size < 0 || size > accessFile.length() - offset) {
                return buf;
            }
            accessFile.seek(offset);
            buf = new byte[size];
            accessFile.read(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            closeFile();
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Creates an empty file when none exists so the read-write handle can open. A failure is only
     * printed, which leaves accessFile null.
     */
    public ReplayFile(String filePath) {
        file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            accessFile = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (offsets != null) {
            offsets.clear();
        } else {
            offsets = new ArrayList<Byte>();
        }

        version = 1.0f;
        frameCount = 0;
        uiData = null;
        cursor = 0;
    }

    public DataStreamDiagData readFrame(int index) {
        if (index == 0) {
            indexPos = 0;
            cursor = 0;
            dataStreamData = new DataStreamDiagData();

            Integer count = readFrameCount();
            // A file too short for its header gives no frame rather than unboxing a null count.
            if (count == null) return null;
            version = readVersion();
            cursor += Float.SIZE / Byte.SIZE;
            frameCount = count;
            cursor += Integer.SIZE / Byte.SIZE;
            // The cap of Integer.MAX_VALUE / 4 keeps frameCount * 4 below from overflowing:
            // 600,000,000 frames would need 2,400,000,000 bytes, more than an int holds.
            if (frameCount <= 0 || frameCount > Integer.MAX_VALUE / 4) {
                return null;
            }
            Long dataOffset = readDataOffset();

            // Skips the 8-byte table position, leaving the cursor at 16, the first block's length
            // prefix.
            cursor += Long.SIZE / Byte.SIZE;
            byte[] baseInfo = readBlock(cursor);
            if (baseInfo == null) return null;

            DataStreamDiagData.UIData uiData = null;
            if (dataStreamData.getUIData() == null) {
                uiData = new DataStreamDiagData.UIData();
            }

            uiData.parseBaseInfo(new String(baseInfo));

            // Each block moves the cursor past its 4-byte length prefix and its contents; a
            // 20-byte base info block takes it from 16 to 40.
            cursor += Integer.SIZE / Byte.SIZE;
            cursor += baseInfo.length;
            byte[] colRatio = readBlock(cursor);
            if (colRatio == null) return null;

            uiData.parseColumnRatio(new String(colRatio));

            cursor += Integer.SIZE / Byte.SIZE;
            cursor += colRatio.length;
            byte[] itemsFixedValues = readBlock(cursor);
            if (itemsFixedValues == null) return null;

            uiData.parseItemsFixedValues(new String(itemsFixedValues));

            cursor += Integer.SIZE / Byte.SIZE;
            cursor += itemsFixedValues.length;

            // per-frame sizes: 4 little-endian bytes each
            offsets = toList(readRaw(dataOffset, frameCount * 4));
            // A short table means the file was truncated, so no frame is read rather than
            // indexing past the list.
            if (offsets.size() < frameCount * 4) return null;
            dataStreamData.setUIData(uiData);
            // The cursor now rests on the first frame, and that position is kept as indexPos.
            indexPos = cursor;
        }

        // A non-zero index reads at the current cursor rather than seeking by index, so it depends
        // on earlier reads or advanceTo. An index at or past frameCount returns the object
        // unchanged.
        if (index < frameCount) {
            // A size table that failed to load gives no frame, as frame 0 then gives none.
            if ((long) index * 4 + 4 > offsets.size()) return null;
            List<Byte> bufOffset = offsets.subList(index * 4, index * 4 + 4);

            int sizeOfData = ByteUtils.bytesToInt(toByteArray(bufOffset), ByteOrder.LITTLE_ENDIAN);
            byte[] valuesOfData = readRaw(cursor, sizeOfData);
            if (valuesOfData == null) return null;
            dataStreamData.getUIData().parseItemsVariableValues(new String(valuesOfData));

            // Moves past this frame so the next call reads the following one.
            cursor += sizeOfData;
        }
        return dataStreamData;
    }

    public Integer readFrameCount() {
        return readIntAt(countOffset);
    }
}
