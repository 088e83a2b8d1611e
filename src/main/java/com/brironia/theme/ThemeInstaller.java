/*
 * Installs a theme by unpacking its zip archive into the app's ".launcher_theme" folder and
 * recording it in the "spf_theme" preferences. installTheme calls applyTheme, which opens the
 * resource's stream and passes it to prepareTheme. prepareTheme unzips into a temporary sibling
 * folder and replaces the live folder only when the archive unpacked and holds an "info.prop" or
 * "info" file. installTheme sets the static useAssetTheme flag around the applyTheme call, and
 * prepareTheme reads it to unpack the bundled "theme.dat" asset first.
 */
package com.brironia.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.provider.LauncherDbUtils;
import com.android.store.theme.ThemeApplier;
import com.brironia.theme.apply.ThemeChangeResult;
import com.brironia.theme.resource.LauncherThemeResource;
import com.brironia.theme.resource.ThemeResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeInstaller {
	private static boolean useAssetTheme = false ;

    public static String getThemeDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/.launcher_theme";
    }

	public static void installTheme(Context context, String selectedTheme) {

        LauncherThemeResource myResourceProvider = new LauncherThemeResource() ;
        myResourceProvider.setThemeName(selectedTheme);
		// Only the "theme_back" name turns on the asset unpack, and the flag is cleared again
		// right after applyTheme.
		if ("theme_back".equals(selectedTheme)) {
			useAssetTheme = true;
		}

		ThemeChangeResult result = new ThemeChangeResult();

        applyTheme(context, result, myResourceProvider);
		useAssetTheme = false;


        // release unpacked themes
        myResourceProvider.release();

        ThemeApplier applier = new ThemeApplier(context) ;
        // Runs even when result.changed is false.
        applier.apply(null);
	}

    public static void applyTheme(Context context, ThemeChangeResult result, ThemeResource themeResource) {
        InputStream themeInputStream = themeResource.openStream(context);
        prepareTheme(context, result, themeInputStream);
        // The stored preferences are wiped and rewritten only on a successful unpack, so a failed
        // install keeps the previous theme's settings.
        if (result.changed) {
            SharedPreferences prefs = context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.clear() ;
            themeResource.saveToPrefs(editor);

            editor.commit();
        }
    }

	public static ThemeChangeResult prepareTheme(Context context, ThemeChangeResult result, InputStream themeZippedFileStream) {
		File themeDir = new File(context.getFilesDir(), ".launcher_theme");
		if (!themeDir.exists()) {
			themeDir.mkdirs();
		}

		// A null stream leaves the existing theme folder untouched and reports no change.
		if (themeZippedFileStream == null) {
			result.changed = false ;
			return result ;
		}

		// unpacked beside the current theme first, so a missing or broken archive leaves it as it is
		File newThemeDir = new File(context.getFilesDir(), ".launcher_theme_new");
		// Clears leftovers from an earlier run so they cannot mix into the check below.
		LauncherDbUtils.deleteRecursively(newThemeDir);
		newThemeDir.mkdirs();

		// unpack the theme bundled in assets first
        if (useAssetTheme) {
			InputStream inputFile = null ;

			try {
				inputFile = context.getResources().getAssets().open("theme.dat");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (inputFile != null) {
				// Unpacked before the main archive, so a file with the same name in the main
				// archive overwrites the asset copy.
				unzip(inputFile, newThemeDir.getAbsolutePath());
			}
		}

        // changed reflects only the main archive (which must hold files). The asset unzip result is
        // ignored.
        result.changed = unzip(themeZippedFileStream, newThemeDir.getAbsolutePath())
                && (new File(newThemeDir, "info.prop").exists() || new File(newThemeDir, "info").exists());
        if (result.changed) {
            // overwrite old files
            LauncherDbUtils.deleteContents(themeDir, false);
            // A file whose rename fails stays in the temporary folder and is removed with it
            // below.
            for (File file : newThemeDir.listFiles()) {
                file.renameTo(new File(themeDir, file.getName()));
            }
        }
        // Runs whether or not the theme changed.
        LauncherDbUtils.deleteRecursively(newThemeDir);

		return result ;
	}


	
	/**
	 * Returns true when every entry was read and written, and false on the first exception or
	 * error. Files written before that point stay on disk. Closing the zip stream also closes
	 * fileStream.
	 */
	private  static boolean unzip(InputStream fileStream, String outputPath) {
		//create streams

		FileOutputStream  out     =  null;
		BufferedInputStream bin = new BufferedInputStream(fileStream) ;
		ZipInputStream zipStream = new ZipInputStream(bin);
		try {
			// The trailing separator makes the prefix test strict. With root "/f/t/", the entry
			// "../t2/x" resolves to "/f/t2/x", which starts with "/f/t" but not with "/f/t/", so
			// it is skipped.
			String rootPath = new File(outputPath).getCanonicalPath() + File.separator;
			ZipEntry zipEntry = zipStream.getNextEntry();
			for(; zipEntry != null;)
			{
				//Get file name from zip
				String fileName = zipEntry.getName();

				// skip entries that would land outside the output folder
				if (!new File(outputPath + File.separator + fileName).getCanonicalPath().startsWith(rootPath)) {
					zipEntry = zipStream.getNextEntry();
					continue;
				}

				//create folder if zip contains folder
				if(zipEntry.isDirectory())
				{ 
					new File(outputPath+ File.separator + fileName).mkdirs();
				}
				else 
				{
					File outputFile = new File(outputPath+ File.separator + fileName);
					File parentFile = outputFile.getParentFile() ;
					if (!parentFile.exists()) {
						parentFile.mkdirs() ;
					}
					
					out = new FileOutputStream(outputFile);
					
					try {
						byte [] buffer = new byte[1024];
						int len ;
						//Writing data to the file
						while((len = zipStream.read(buffer)) != -1) 
						{
							out.write(buffer, 0, len);
						}
					} finally {
						// Flushing and syncing the descriptor before close pushes each file to
						// storage before the next entry is read, and a failed sync is only logged.
						out.flush();
						
						// Sync..
						try {
							out.getFD().sync();
						} catch (Exception e) {
							e.printStackTrace();
						} catch(Error e) {
							e.printStackTrace();
						}

						out.close();
					}
				}
				
				zipEntry = zipStream.getNextEntry();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false ;
		 } catch (Error e) {
			 e.printStackTrace();
			 return false ;
		 } finally {
			 try {
					//close input zip stream
					zipStream.closeEntry();
			} catch (Exception e) {
				e.printStackTrace();
			} catch(Error e) {
				e.printStackTrace();
			}

			try {
				zipStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		
		return true ;
	}


}
