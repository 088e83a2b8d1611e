/*
 * Collects stand-alone helpers used across the launcher: converting theme and wallpaper records to
 * and from database rows, copying and deleting files recursively, reading and copying streams, a
 * two-pass stack blur on bitmaps, weather and day-name text and resource lookups, HTTP
 * cache-header parsing and Volley request-queue setup, and small coroutine-context extensions. The
 * object keeps no fields, so the helpers share no in-memory state. The persistent state they touch
 * is the "inuse_wallpaper" preferences file and view tags used as caches. Each to-values and
 * from-cursor mapping pair must agree on column names, because a row written by one is read back
 * by the other.
 */
package com.android.launcher3.provider

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.net.Uri
import android.provider.AlarmClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.store.model.ThemeInfo
import com.android.store.model.WallpaperInfo
import com.ioslauncher.free2.R
import com.brironia.LauncherBackupHelper
import com.brironia.ThemeUtils
import com.brironia.shortcut.resolver.ComponentTarget
import com.brironia.shortcut.resolver.ShortcutConfig
import com.brironia.weather.WeatherIconIds
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Array
import java.security.MessageDigest
import java.util.regex.Pattern
import org.apache.http.impl.cookie.DateParseException
import org.apache.http.impl.cookie.DateUtils
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

/**
 * Assorted static helpers: database rows, files, bitmaps, weather text, request queues
 * and coroutine support.
 */
object LauncherDbUtils {
    /**
     * A simple wrapper for [SQLiteDatabase.beginTransaction] and endTransaction
     *
     *
     * This class calls [SQLiteDatabase.beginTransaction] on instantiation and ensures
     * that [SQLiteDatabase.endTransaction] is called when the object is closed.
     * After creating, [SQLiteTransaction.commit] should be called to make the transaction
     * permanent.
     */
    class SQLiteTransaction(private val db: SQLiteDatabase) : AutoCloseable {

        /**
         * Ends the transaction. If commit was not called first, SQLite rolls back everything done
         * since construction, so using this in a use block undoes the work when an exception
         * escapes.
         */
        override fun close() {
            this.db.endTransaction()
        }

        /**
         * Only marks the transaction successful. The writes become permanent when close runs
         * endTransaction, so commit must come before close.
         */
        fun commit() {
            this.db.setTransactionSuccessful()
        }

        /**
         * Starts the transaction at construction. Android ties a SQLite transaction to the calling
         * thread, so the object must be closed on the same thread.
         */
        init {
            this.db.beginTransaction()
        }
    }

    /**
     * Moves a non-empty cursor to its first row and reads column 0 as text unless that cell is
     * null or a blob. It returns nothing, so the lasting effect is the cursor position. An empty
     * cursor is left untouched, and a null cursor throws.
     */
    @JvmStatic
    fun readFirstColumn(c: Cursor?) {
        if (c!!.count > 0) {
            c.moveToFirst()
            val columnType = c.getType(0)
            // getString throws on a blob column, so blob and null cells are skipped before
            // reading.
            if (columnType != Cursor.FIELD_TYPE_NULL && columnType != Cursor.FIELD_TYPE_BLOB) {
                c.getString(0)
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total byte count, e.g. a
     * 10000-byte stream takes three reads (4096, 4096, 1808) and returns 10000. Neither stream is
     * flushed or closed, and an IOException from either propagates.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copy(from: InputStream?, to: OutputStream?): Long {
        var numWritten: Long = 0
        var buf = ByteArray(4096)
        while (true) {
            val read = from!!.read(buf)
            if (read == -1) break
            to!!.write(buf, 0, read)
            numWritten += read.toLong()
        }
        return numWritten
    }

    /**
     * Resolves one attribute against the context's theme and returns false when it is not set. The
     * TypedArray is recycled right after the read because it is a pooled object.
     */
    @JvmStatic
    fun getAttrBoolean(context: Context, attr: Int): Boolean {
        val a = context.obtainStyledAttributes(intArrayOf(attr))
        val result = a.getBoolean(0, false)
        a.recycle()
        return result
    }

    /**
     * Follows the same pattern as getAttrBoolean and returns 0, transparent black, when the
     * attribute is missing.
     */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val ta = context.obtainStyledAttributes(intArrayOf(attr))
        val colorAccent = ta.getColor(0, 0)
        ta.recycle()
        return colorAccent
    }

    /**
     * Returns 0 when the current theme defines no accent color.
     */
    @JvmStatic
    fun getColorAccent(context: Context): Int {
        return getAttrColor(context, android.R.attr.colorAccent)
    }

    /**
     * Appends column idx of every remaining row to dst and returns that same collection. Reading
     * starts from the cursor's current position, so rows already passed are skipped. The cursor
     * ends after the last row and is not closed.
     */
    @JvmStatic
    fun <T : MutableCollection<Long>> iterateCursor(
        c: Cursor?,
        idx: Int,
        dst: T?
    ): T? {
        while (c!!.moveToNext()) {
            dst!!.add(c.getLong(idx))
        }
        return dst
    }

    /**
     * Replaces the matrix with a pure scale by each channel's fraction of 255, e.g. 0xFF808080
     * gives about 0.502 for red, green and blue and 1.0 for alpha, so applying it tints toward
     * that color.
     */
    @JvmStatic
    fun setColorScaleOnMatrix(color: Int, matrix: ColorMatrix) {
        matrix.setScale(
            (Color.red(color).toFloat() / 255f),
            (Color.green(color).toFloat() / 255f),
            (Color.blue(color).toFloat() / 255f),
            (Color.alpha(color).toFloat() / 255f)
        )
    }

    /**
     * @param in    输入流
     * @param encoding   编码
     */
    @JvmStatic
    fun readStreamToString(`in`: InputStream?, encoding: String?): String {
        // A null stream yields an empty string. The stream is never closed here, whatever the
        // outcome.
        if (`in` == null) {
            return ""
        }
        val bos = ByteArrayOutputStream()
        val buf = ByteArray(1024)
        try {
            // An empty encoding falls back to UTF-8. A null encoding throws NullPointerException,
            // which the IOException handler below does not catch.
            val charset = if (encoding!! == "") "UTF-8" else encoding
            var result = ""
            while (true) {
                val len = `in`.read(buf)
                // The first non-positive count ends the loop, so 0 is treated like end of stream.
                // All buffered bytes are then decoded at once, so multibyte characters split
                // across reads still decode correctly.
                if (len > 0) {
                    bos.write(buf, 0, len)
                } else {
                    result = bos.toString(charset)
                    break
                }
            }
            return result
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Parses the Celsius text, applies F = C * 9 / 5 + 32 and truncates toward zero, e.g. "21.5"
     * gives 70.7 and returns "70", and "-1" gives 30.2 and returns "30". If parsing fails, tmp
     * stays 0 and the result is "0", not 32.
     */
    @JvmStatic
    fun toFahrenheitString(celsius: String?): String {
        var tmp = 0f
        try {
            tmp = celsius!!.toFloat()
            tmp = tmp * 9 / 5 + 32
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return StringBuilder().append(tmp.toInt()).toString()
    }

    /**
     * Builds a theme-table row whose column names must match themeInfoFromCursor. Previews are
     * stored as one comma-joined string of their URLs, e.g. previews "a" and "b" give "a,b", and a
     * null preview list gives an empty string.
     */
    @JvmStatic
    fun themeInfoToValues(themeInfo: ThemeInfo, insert: Boolean): ContentValues {
        val values = ContentValues()
        values.put("only_id", themeInfo._id)
        values.put("theme_id", themeInfo.mId)
        values.put("url", themeInfo.mUrl)
        values.put("thumbnail", themeInfo.mThemeThumbnailUrl)

        val espr = StringBuffer()
        if (themeInfo.mPreviews != null) {
            val count = themeInfo.mPreviews!!.size
            for (i in 0 until count) {
                espr.append(themeInfo.mPreviews!![i].mUrl)
                if ((i + 1) < count) {
                    espr.append(",")
                }
            }
        }
        values.put("preview", espr.toString())
        values.put("title", themeInfo.mTitle)
        values.put("description", themeInfo.mDescription)
        values.put("author", themeInfo.mAuthor)
        values.put("resource_from", themeInfo.mResourceFrom)
        values.put("download_time", themeInfo.mDownloadTime)
        // On insert, the download time copied from the info is overwritten with the current time.
        // On update, the value from the info is kept.
        if (insert) {
            values.put("download_time", System.currentTimeMillis())
        }
        values.put("status", themeInfo.mSatuts)
        return values
    }

    /**
     * Writes four columns, plus download_time set to the current time only on insert. An update
     * therefore leaves the stored download_time as it was.
     */
    @JvmStatic
    fun wallpaperInfoToValues(wallpaperInfo: WallpaperInfo, insert: Boolean): ContentValues {
        val values = ContentValues()
        values.put("only_id", wallpaperInfo.id)
        values.put("wallpaperId", wallpaperInfo.wallPaperId)
        values.put("wallpaperurl", wallpaperInfo.path)
        values.put("status", wallpaperInfo.mStatus)

        if (insert) {
            values.put("download_time", System.currentTimeMillis())
        }
        return values
    }

    @JvmStatic
    @Throws(Exception::class)
    fun requireTrue(b: Boolean) {
        if (!b) throw Exception()
    }

    /**
     * Throws IllegalArgumentException for zero or negative levels, e.g. 0 gives "Expected positive
     * parallelism level, but got 0".
     */
    @JvmStatic
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got " + parallelism }
    }

    /**
     * Clears the stored id of the wallpaper in use.
     */
    @JvmStatic
    fun clearInuseWallpaper(context: Context) {
        // commit writes the removal synchronously before returning, unlike apply.
        // getInuseWallpaperId reads the same file and key, so it returns null afterwards.
        val editor = context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit()
        editor.remove("key_inuse_wallpaper")
        editor.commit()
    }

    /**
     * Closes the receiver once a block has finished. With no pending error, a close failure
     * propagates. Otherwise the close failure is added to the pending error as suppressed, so the
     * original exception stays primary. A null receiver is ignored.
     */
    @JvmStatic
    fun Closeable?.closeFinally(e: Throwable?) {

        if (this == null) {
            return
        } else if (e == null) {
            close()
        } else {
            try {
                close()
            } catch (closeException: Throwable) {
                e.addSuppressed(closeException)
            }
        }
    }

    /**
     * Reads the cursor's current row. getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing column, so the cursor must include every column that themeInfoToValues writes.
     */
    @JvmStatic
    fun themeInfoFromCursor(cursor: Cursor): ThemeInfo {
        val info = ThemeInfo()
        info._id = cursor.getString(cursor.getColumnIndexOrThrow("only_id"))
        info.mId = cursor.getString(cursor.getColumnIndexOrThrow("theme_id"))
        info.mUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"))
        info.mThemeThumbnailUrl =
            cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"))

        val previews = cursor.getString(cursor.getColumnIndexOrThrow("preview"))
        if (previews != null) {
            // Splits the joined string back into one Preview per URL, and mPreviews must be
            // non-null on a new ThemeInfo. A stored empty string yields one Preview with an empty
            // URL, because splitting "" returns a single empty element.
            val urls = Pattern.compile(",").split(previews)
            for (s in urls) {
                info.mPreviews!!.add(ThemeInfo.Preview(s))
            }
        }
        info.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        info.mDescription =
            cursor.getString(cursor.getColumnIndexOrThrow("description"))
        info.mAuthor = cursor.getString(cursor.getColumnIndexOrThrow("author"))
        info.mResourceFrom =
            cursor.getString(cursor.getColumnIndexOrThrow("resource_from"))
        // A null download_time cell reads as 0 through getLong.
        info.mDownloadTime =
            cursor.getLong(cursor.getColumnIndexOrThrow("download_time"))
        info.mSatuts = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
        return info
    }

    /**
     * Reverses wallpaperInfoToValues and also reads download_time, which that method writes only
     * on insert.
     */
    @JvmStatic
    fun wallpaperInfoFromCursor(c: Cursor): WallpaperInfo {
        val info = WallpaperInfo()
        info.id = c.getString(c.getColumnIndexOrThrow("only_id"))
        info.wallPaperId = c.getString(c.getColumnIndexOrThrow("wallpaperId"))
        info.mStatus = c.getInt(c.getColumnIndexOrThrow("status"))
        info.path = c.getString(c.getColumnIndexOrThrow("wallpaperurl"))
        info.mDownloadTime =
            c.getLong(c.getColumnIndexOrThrow("download_time"))
        return info
    }

    /**
     * Copies a file into target under its own name. For a directory, it copies every contained
     * file recursively into the same target, so subfolders are flattened and files with the same
     * name overwrite each other. Any exception is logged and stops the rest of the copy.
     */
    @JvmStatic
    fun copyFileTo(src: File, target: String) {
        try {
            // Creates target and any missing parents before the output stream opens a file inside
            // it.
            File(target).mkdirs()
            if (!src.isDirectory) {
                val fileInputStream = FileInputStream(src)
                val fileOutputStream = FileOutputStream(target + "/" + src.name)
                val array = ByteArray(10240)
                var i: Int
                while ((fileInputStream.read(array).also { i = it }) != -1) {
                    fileOutputStream.write(array, 0, i)
                }
                fileOutputStream.flush()
                fileOutputStream.close()
                fileInputStream.close()
            } else {
                val l = src.listFiles()
                // An unreadable or empty directory copies nothing.
                if (l == null || l!!.isEmpty()) {
                    return
                }
                for (tmp in l!!) {
                    copyFileTo(tmp, target)
                }
            }
        } catch (e: Exception) {
            Log.i("app", "copyFile error")
        }

    }

    /**
     * Deletes children depth first and the entry itself last, because File.delete fails on a
     * non-empty directory. Failed deletes are ignored.
     */
    @JvmStatic
    fun deleteRecursively(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            val l = fileOrDirectory.listFiles()
            if (l != null && l.isNotEmpty()) {
                for (tmp in l) {
                    deleteRecursively(tmp)
                }
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * Empties a directory by deleting its files and, recursively, its subdirectories together with
     * their contents. The directory itself is removed only when contanerDeleted is true. A plain
     * file is deleted only in that case, and a null argument does nothing.
     */
    @JvmStatic
    fun deleteContents(f: File?, contanerDeleted: Boolean) {
        if (f == null) {
            return
        }
        if (!f.isFile) {
            // listFiles is null for a missing or unreadable path, which skips straight to the
            // container check.
            f!!.listFiles()?.let {
                for (file in it!!) {
                    if (file != null) {
                        if (file.isFile()) {
                            file.delete()
                        } else {
                            deleteContents(file, true)
                        }
                    }
                }
            }
        }
        if (contanerDeleted) {
            f.delete()
        }
    }

    /**
     * This method converts DP unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return The rounded pixel value equivalent to dp depending on device density
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel, e.g. 10
        // dp at density 2.625 is 26.25, plus 0.5 is 26.75, which returns 27.
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Blurs a scaled copy with a stack blur. A horizontal pass fills separate r, g and b arrays,
     * then a vertical pass over them writes back into the pixels. Each pass slides a window of
     * 2*radius+1 pixels and updates running weighted sums instead of re-adding the window, so the
     * cost per pixel does not grow with the radius. A radius below 1 returns null after the
     * scaling.
     */
    @JvmStatic
    fun blurBitmap(bmp: Bitmap, scale: Float, radius: Int): Bitmap? {
        val bmpResized = Bitmap.createScaledBitmap(
            bmp, Math.round(bmp.width * scale),
            Math.round(bmp.height * scale), false
        )

        // setPixels at the end needs a mutable bitmap, so a mutable copy is made. The scaled
        // bitmap must report a non-null config.
        val bitmap = bmpResized.copy(bmpResized.config!!, true)

        if (radius < 1) {
            return null
        }

        val w = bitmap.width
        val h = bitmap.height

        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)

        // wm and hm are the last column and row indices, used to clamp sampling at the edges. div
        // is the window length, e.g. radius 3 gives 7.
        val wm = w - 1
        val hm = h - 1
        val wh = w * h
        val div = radius + radius + 1

        val r = IntArray(wh)
        val g = IntArray(wh)
        val b: IntArray
        var rsum: Int
        var gsum: Int
        var bsum: Int
        var x: Int
        var y: Int
        var i: Int
        var p: Int
        var yp: Int
        var yi: Int
        var yw: Int
        val vmin = IntArray(Math.max(w, h))

        // divsum equals radius+1, and its square is the window's total weight, because the weights
        // 1, 2 … radius+1 … 2, 1 add up to (radius+1)^2. dv maps any weighted sum of 8-bit values
        // to its average, e.g. radius 1 gives weight 4, 1024 entries and dv[1020] = 255.
        val divsum = div + 1 shr 1
        val dv = IntArray(256 * divsum * divsum)
        run {
            i = 0
            while (i < 256 * divsum * divsum) {
                dv[i] = i / (divsum * divsum)
                i++
            }
        }

        b = IntArray(wh)
        yw = 0
        yi = 0

        // stack is a ring of div entries, each holding r, g and b for one pixel of the current
        // window. stackpointer marks the center entry.
        val stack = Array.newInstance(Int::class.javaPrimitiveType, div, 3) as kotlin.Array<IntArray>
        var stackpointer: Int
        var stackstart: Int
        var sir: IntArray
        var rbs: Int
        val r1 = radius + 1
        var routsum: Int
        var goutsum: Int
        var boutsum: Int
        var rinsum: Int
        var ginsum: Int
        var binsum: Int
        // Horizontal pass. yi walks every pixel index, and yw holds the index of the current row's
        // first pixel.
        y = 0
        while (y < h) {
            rinsum = 0
            ginsum = 0
            binsum = 0
            routsum = 0
            goutsum = 0
            boutsum = 0
            rsum = 0
            gsum = 0
            bsum = 0
            // Primes the window for x = 0 with offsets -radius to radius, clamped to columns 0 to
            // wm. Each pixel weighs radius+1-|i|. The out sums hold the left half and the center,
            // and the in sums hold the right half.
            i = -radius
            while (i <= radius) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))]
                sir = stack[i + radius]
                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff
                rbs = r1 - Math.abs(i)
                rsum += sir[0] * rbs
                gsum += sir[1] * rbs
                bsum += sir[2] * rbs
                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }
                i++
            }
            stackpointer = radius

            x = 0
            while (x < w) {

                // Stores the averaged channels for this pixel, then slides the window one step to
                // the right.
                r[yi] = dv[rsum]
                g[yi] = dv[gsum]
                b[yi] = dv[bsum]

                // Subtracting the left-half total lowers each left weight by one, which matches
                // the triangle of weights shifting right.
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum

                // stackstart is the slot of the pixel leaving the window. It is reused below for
                // the pixel entering at x + radius + 1.
                stackstart = stackpointer - radius + div
                sir = stack[stackstart % div]

                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]

                // The clamped entering column is the same on every row, so it is computed only
                // while y is 0.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm)
                }
                p = pix[yw + vmin[x]]

                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff

                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]

                // Adding the right-half total raises each right weight by one, which completes the
                // shift.
                rsum += rinsum
                gsum += ginsum
                bsum += binsum

                // The new center leaves the right half and joins the left half, so its channels
                // move from the in sums to the out sums.
                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer % div]

                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]

                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]

                yi++
                x++
            }
            yw += w
            y++
        }
        // Vertical pass over the horizontal results, one column at a time, using the same window
        // steps. yp moves in whole rows, and Math.max(0, yp) clamps rows above the top to row 0.
        x = 0
        while (x < w) {
            rinsum = 0
            ginsum = 0
            binsum = 0
            routsum = 0
            goutsum = 0
            boutsum = 0
            rsum = 0
            gsum = 0
            bsum = 0
            yp = -radius * w
            i = -radius
            while (i <= radius) {
                yi = Math.max(0, yp) + x

                sir = stack[i + radius]

                sir[0] = r[yi]
                sir[1] = g[yi]
                sir[2] = b[yi]

                rbs = r1 - Math.abs(i)

                rsum += r[yi] * rbs
                gsum += g[yi] * rbs
                bsum += b[yi] * rbs

                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }

                // Once i reaches hm, yp stays on the last row, so offsets below the bottom reuse
                // that row in images shorter than the window.
                if (i < hm) {
                    yp += w
                }
                i++
            }
            yi = x
            stackpointer = radius
            y = 0
            while (y < h) {
                // Preserve alpha channel: ( 0xff000000 & pix[yi] )
                pix[yi] = -0x1000000 and pix[yi] or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum

                stackstart = stackpointer - radius + div
                sir = stack[stackstart % div]

                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]

                // vmin now holds the clamped entering row already multiplied by w. It is computed
                // only for column 0 and reused for the others.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w
                }
                p = x + vmin[y]

                sir[0] = r[p]
                sir[1] = g[p]
                sir[2] = b[p]

                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]

                rsum += rinsum
                gsum += ginsum
                bsum += binsum

                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer]

                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]

                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]

                yi += w
                y++
            }
            x++
        }
        // Writes the blurred channels back into the mutable copy. Alpha carries over unchanged
        // from the scaled pixels.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * A single element folds by calling operation once with initial and this element, e.g.
     * counting from 0 returns 1.
     */
    @JvmStatic
    fun <R> CoroutineContext.Element.fold(initial: R, operation: Function2<in R, in CoroutineContext.Element, out R>): R {

        return operation.invoke(initial, this)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <E : CoroutineContext.Element> CoroutineContext.Element.getElement(key: CoroutineContext.Key<E>): E? {
        return if (this.key == key) this as E else null
    }

    /**
     * Finds a child view, caching it in a SparseArray kept as this view's tag.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> View.findCachedView(viewId: Int): T?
    {
        // The tag must be unset or a SparseArray stored here earlier. Any other tag object makes
        // this cast throw ClassCastException.
        var viewMap = getTag() as SparseArray<View>?
        if (viewMap == null) {
            viewMap = SparseArray<View>()
            setTag(viewMap)
        }
        var childView = viewMap!!.get(viewId)
        // A null lookup result is stored but also reads back as null, so a missing id is looked up
        // again on every call.
        if (childView == null)
        {
            childView = findViewById(viewId)
            viewMap.put(viewId, childView)
        }
        // The cast to T is unchecked, so a wrong type fails only where the caller uses the result.
        return childView as T?
    }

    /**
     * Returns null when nothing is stored, including after clearInuseWallpaper.
     */
    @JvmStatic
    fun getInuseWallpaperId(context: Context): String? {
        val sp = context.getSharedPreferences(
            "inuse_wallpaper", Context.MODE_PRIVATE
        )
        return sp.getString("key_inuse_wallpaper", null)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> javaObjectType(kClass: KClass<T>): Class<T> {
        val clazz = kClass.java
        if (!clazz.isPrimitive) return clazz as Class<T>

        return when (clazz.name) {
            "boolean" -> Boolean::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "int" -> Int::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "void" -> Void::class.javaObjectType
            else -> clazz
        } as Class<T>
    }

    /**
     * 获取屏幕高度(px)
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // getRealMetrics includes system bars, so this is the full display height in pixels for
        // the current rotation.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * 获取屏幕宽度(px)
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // Takes the same full-display measurement as getScreenHeight and returns the width.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters. A null input
     * throws inside the try and returns null, as does a missing algorithm.
     */
    @JvmStatic
    fun md5(string: String?): String? {
        var digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
            digest.update(string!!.toByteArray())

        } catch (e: Exception) {
            return null
        }

        val messageDigest = digest.digest()
        return messageDigest?.let {
            val length = messageDigest.size
            val buf = StringBuilder(length * 2)
            val hex = "0123456789abcdef"
            for (i in 0 until length) {
                // Each byte becomes two characters, high nibble first. Masking after toInt removes
                // sign extension, e.g. byte -1 gives 15 and 15, so "ff".
                buf.append(hex[(messageDigest[i].toInt() and 0xf0) ushr 4])
                buf.append(hex[messageDigest[i].toInt() and 0x0f])
            }
            buf.toString()
        }
    }

    @JvmStatic
    fun appendDegree(temperature: String?): String {
        // A null temperature yields "null°", because string templates print null as text.
        return "$temperature\u00B0"
    }

    @JvmStatic
    fun formatTemperatureRange(
        temperatureMin: String?, temperatureMax: String?
    ): String {
        // The maximum comes first. When it is "--", its degree sign is left out, giving "-- / 30°".
        if (TextUtils.equals("--", temperatureMax)) {
            return "$temperatureMax / $temperatureMin\u00B0"
        } else {
            return "$temperatureMax\u00B0 / $temperatureMin\u00B0"
        }
    }

    @JvmStatic
    fun getDayName(context: Context, day: Int): String {
        var ret = 0
        // English names are spelled out here, other locales come from resources
        if (ThemeUtils.isEnglishLocale(context)) {
            // Day 1 is Sunday through day 7 is Saturday. Outside the English locale, or for any
            // other value, the text comes from getDayNameRes, which maps values other than 1
            // to 7 to one default string.
            when (day) {
                1 -> return "Sunday"
                2 -> return "Monday"
                3 -> return "Tuesday"
                4 -> return "Wednesday"
                5 -> return "Thursday"
                6 -> return "Friday"
                7 -> return "Saturday"
            }
        }
        ret = getDayNameRes(day)
        return context.getResources().getString(ret)
    }

    /**
     * Maps day codes 1 to 7 to their own string resources, each checked in a separate when. Every
     * other code returns one shared fallback resource.
     */
    @JvmStatic
    fun getDayNameRes(code: Int): Int {
        when (code) {
            2 -> return R.string.hy
        }
        when (code) {
            3 -> return R.string.q_
        }
        when (code) {
            4 -> return R.string.rs
        }
        when (code) {
            5 -> return R.string.o8
        }
        when (code) {
            6 -> return R.string.fh
        }
        when (code) {
            7 -> return R.string.lb
        }
        when (code) {
            1 -> return R.string.my
        }
        return R.string.nj
    }

    /**
     * Maps digits 1 to 9 to their own drawables. 0 and every other value share the else drawable.
     */
    @JvmStatic
    fun getDigitRes(digit: Int): Int {
        val res: Int
        when (digit) {
            1 -> res = R.drawable.i7
            2 -> res = R.drawable.ie
            3 -> res = R.drawable.ic
            4 -> res = R.drawable.hx
            5 -> res = R.drawable.hv
            6 -> res = R.drawable.ia
            7 -> res = R.drawable.i9
            8 -> res = R.drawable.ht
            9 -> res = R.drawable.i5
            else -> res = R.drawable.ig
        }
        return res
    }

    /**
     * Removing this element's own key leaves the empty context. Any other key leaves the element
     * unchanged.
     */
    @JvmStatic
    fun CoroutineContext.Element.minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (this.key == key) EmptyCoroutineContext else this
    }

    /**
     * Builds a Volley queue over HttpURLConnection with a disk cache and returns it already
     * started, so its dispatcher threads run until the queue is stopped.
     */
    @JvmStatic
    fun newRequestQueue(context: Context, cacheDir: File?, maxCacheSizeInBytes: Int): RequestQueue {
        // null means default.
        val actualCacheDir = cacheDir ?: File(context.getCacheDir(), "volley")
        try {
            val packageName = context.getPackageName()
            val info = context.getPackageManager().getPackageInfo(packageName, 0)
            val userAgent = packageName + "/" + info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val stack = com.android.volley.toolbox.HurlStack()
        val network = com.android.volley.toolbox.BasicNetwork(stack)
        // A size of 10000 bytes or less falls back to 5242880 bytes (5 MiB), e.g. a requested 8000
        // gives a 5 MiB cache.
        val cache = if (maxCacheSizeInBytes > 10000) com.android.volley.toolbox.DiskBasedCache(
            actualCacheDir,
            maxCacheSizeInBytes
        ) else com.android.volley.toolbox.DiskBasedCache(actualCacheDir, 5242880)
        var queue: RequestQueue
        queue = RequestQueue(cache, network)
        queue.start()
        return queue
    }

    /**
     * Builds a cache entry from the response headers, or returns null when the headers
     * forbid caching.
     */
    @JvmStatic
    fun parseCacheHeaders(response: NetworkResponse): Cache.Entry? {
        // now is read once, so every expiry computed below shares the same base time.
        val now = System.currentTimeMillis()

        val headers = response.headers!!

        var serverDate: Long = 0
        var serverExpires: Long = 0
        var finalExpire: Long = 0
        var maxAge: Long = 0
        var hasCacheControl = false

        var serverEtag: String? = null
        var headerValue: String?

        headerValue = headers.get("Date")
        if (headerValue != null) {
            try {
                // An unparsable Date counts as 0, which rules out the Expires branch further down.
                val date = DateUtils.parseDate(headerValue)
                serverDate = date.time
            } catch (e: DateParseException) {
                serverDate = 0
            }

        }

        headerValue = headers.get("Cache-Control")
        if (headerValue != null) {
            hasCacheControl = true
            // Splits the directives on commas and trims them. A no-cache or no-store anywhere
            // returns null at once, even if a max-age was already read.
            val tokens = headerValue!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            for (i in tokens.indices) {
                val token = tokens[i].trim { it <= ' ' }

                if (token == "no-cache" || token == "no-store") {
                    return null
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A malformed max-age is ignored and keeps the earlier value, which is 0
                        // by default.
                        maxAge = token.substring(8).toLong()
                    } catch (e: Exception) {
                    }

                } else if (token == "must-revalidate" || token == "proxy-revalidate") {
                    // Tokens are handled in order, so a later max-age wins, e.g. "must-revalidate,
                    // max-age=60" still yields 60 seconds.
                    maxAge = 0
                }
            }
        }

        headerValue = headers.get("Expires")
        if (headerValue != null) {
            try {
                val date = DateUtils.parseDate(headerValue)
                serverExpires = date.time
            } catch (e: DateParseException) {
                serverExpires = 0
            }

        }

        serverEtag = headers.get("ETag")

        // Cache-Control takes precedence over an Expires header, even if both exist and Expires
        // is more restrictive.
        if (hasCacheControl) {
            // Cache-Control without max-age leaves maxAge at 0, so the entry is stale at once.
            // max-age=300 gives now + 300000 ms.
            finalExpire = now + maxAge * 1000
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Expires is taken relative to the server's own Date, so device clock skew does not
            // matter, e.g. Expires 600 s after Date gives now + 600000 ms.
            finalExpire = now + (serverExpires - serverDate)
        }else{
            // Without usable caching headers, the entry lives one hour, 3600000 ms.
            finalExpire =now +1000*60*60;
        }


        val e = Cache.Entry()
        e.data = response.data
        e.etag = serverEtag
        // Soft and hard TTL are equal, so an entry is never served while a refresh runs. It is
        // either fresh or expired.
        e.softTtl = finalExpire
        e.ttl = finalExpire
        e.serverDate = serverDate
        e.responseHeaders = headers
        return e
    }

    /**
     * Returns the charset named in the Content-Type header, or ISO-8859-1.
     */
    @JvmStatic
    fun parseCharset(headers: Map<String, String>): String {
        // Looks for a charset parameter after the media type, e.g. "text/html; charset=UTF-8"
        // returns "UTF-8". Header and parameter names match case-sensitively, and quotes around
        // the value are kept. Without a charset the result is ISO-8859-1.
        val contentType = headers["Content-Type"]
        if (contentType != null) {
            val params = contentType.split(";".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (i in 1 until params.size) {
                val pair = params[i].trim().split("=".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Only parameters that split into exactly a name and a value are considered.
                if (pair.size == 2) {
                    if ((pair[0] == "charset")) {
                        return pair[1]
                    }
                }
            }
        }
        return "ISO-8859-1"
    }

    /**
     * Delegates to CoroutineContext.plus, where an element of the added context replaces this
     * element when their keys match.
     */
    @JvmStatic
    infix fun CoroutineContext.Element.plusContext(context: CoroutineContext): CoroutineContext =
        this.plus(context)

    /**
     * Codes outside the icon table fall back to one fixed drawable. Any exception is printed and
     * leaves the view as it was.
     */
    @JvmStatic
    fun setWeatherIcon(view: ImageView, code: Int) {
        try {
            val ids = WeatherIconIds.iconResIds
            if (code < ids.size && code >= 0) {
                view.setImageResource(ids[code])
            } else {
                view.setImageResource(R.drawable.j3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same bounds check as setWeatherIcon, against the label table, with one fixed
     * fallback string.
     */
    @JvmStatic
    fun setWeatherText(view: TextView, code: Int) {
        try {
            val ids = WeatherIconIds.labelResIds
            if (code < ids.size && code >= 0) {
                view.setText(ids[code])
            } else {
                view.setText(R.string.pk)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a store details page for a fixed package, passing channel as the referrer. The first
     * attempt names the store activity by class. If that fails, the same URI goes to any handler,
     * and if both fail a string-resource toast shows for 2000 ms.
     */
    @JvmStatic
    fun openMarketPage(ctx: Context?, channel: String) {
        var appPackageName: String = "com.ioslauncher.pro"

        val referralStr = "market://details?id=$appPackageName&referrer=$channel"

        try {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    referralStr
                )
            )
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity")
            // Starting an activity from a context that is not an Activity requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx!!.startActivity(intent)
        } catch (anfe: Exception) {
            anfe.printStackTrace()
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        referralStr
                    )
                )
                ctx!!.startActivity(intent)
            } catch (anfe: Exception) {
                LauncherBackupHelper.showToastResource(ctx, R.string.i1, 2000)
                anfe.printStackTrace()
            }

        }
    }

    /**
     * Launches the component saved under "clock" in ShortcutConfig when there is one. If there is
     * none or the launch reports failure, it falls back to the set-alarm intent. Exceptions are
     * swallowed, so a failure launches nothing and reports nothing.
     */
    @JvmStatic
    fun openClockApp(context: Context) {
        var isDone = false

        try {
            var entry: ComponentTarget? = ShortcutConfig.INSTANCE.loadEntry("clock")
            if (entry != null)
            {
                val apiIntent = Intent()
                val component = ComponentName(entry.packageName, entry.className)
                apiIntent.setComponent(component)

                // isDone takes the launcher's success result, which decides whether the fallback
                // below runs.
                isDone = ThemeUtils.startActivitySafely(context, apiIntent)
            }

            // Fall back to the system alarm intent
            if (!isDone) {
                val apiIntent = Intent(AlarmClock.ACTION_SET_ALARM)
                ThemeUtils.startActivitySafely(context, apiIntent)

            }

        } catch (ex: Exception) {
        }
    }

}
