package unnamed;

import java.util.ArrayList;
import java.util.Vector;

public final class TableState
{
	public Vector names;
	public ArrayList values;
	public ArrayList keys;
	public int[] sizes;
	public Vector types;
	public int width;
	public int height;
	public int count;
}
