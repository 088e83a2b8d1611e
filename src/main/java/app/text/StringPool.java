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

		int slot = 0;

		for(int i=start, end=start + len; i<end; i++)
			slot = slot * 31 + chars[i];
		// Folds the high bits down so that the 9-bit mask depends on the whole hash.
		slot = slot ^ (slot >>> 20) ^ (slot >>> 12);
		slot = slot ^ (slot >>> 7) ^ (slot >>> 4);
		slot = slot & (pool.length - 1);

		result = pool[slot];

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
		pool[slot] = result;
		return result;
	}

}
