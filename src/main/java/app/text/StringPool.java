package app.text;

public final class StringPool {

	private final String[] pool;

	public StringPool() {
		// The size must stay a power of two, because the slot index is taken by masking with
		// length minus one.
		pool = new String[512];
	}

	/**
	 * Returns a cached string equal to the given chars, or creates one and stores it in the hashed slot.
	 */
	public String intern(final char[] chars, final int start, final int len) {

		String result = null;

		int col = 0;

		for(int i=start, end=start + len; i<end; i++)
			col = col * 31 + chars[i];
		// Folds the high bits down so that the 9-bit mask depends on the whole hash.
		col = col ^ (col >>> 20) ^ (col >>> 12);
		col = col ^ (col >>> 7) ^ (col >>> 4);
		col = col & (pool.length - 1);

		result = pool[col];

		if (result != null) {
			boolean eq = true;
			if (result.length() != len)
				eq = false;
			else {
				for(int i=0;i<len;i++)
					if (chars[start + i] != result.charAt(i)) {
						eq = false;
						break;
					}
			}

			if (eq)
				return result;
		}

		result = new String(chars, start, len);
		// Any different string already in this slot is replaced, so each slot holds one entry.
		pool[col] = result;
		return result;
	}

}
