/*
 * Reports free and total bytes on the filesystem holding a path as block count times block size,
 * capped at Integer.MAX_VALUE: 1,000,000 free 4096-byte blocks give 2,147,483,647, not a wrapped
 * value.
 */
package eloo.edadoudou;

import android.os.StatFs;

public class DiskUtil
{
	public static int getFreeSpace(String path)
	{
		StatFs stat = new StatFs(path);
		int blockSize = stat.getBlockSize();
		int availableBlocks = stat.getAvailableBlocks();
		// clamp to int range instead of overflowing on large disks
		return (int) Math.min((long) availableBlocks * blockSize, Integer.MAX_VALUE);
	}
	
	public static int getTotalSpace(String path)
	{
		StatFs stat = new StatFs(path);
		int blockSize = stat.getBlockSize();
		int blockCount = stat.getBlockCount();
		return (int) Math.min((long) blockCount * blockSize, Integer.MAX_VALUE);
	}
}
