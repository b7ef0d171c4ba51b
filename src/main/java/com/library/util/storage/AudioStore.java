/*
 * Every path sits under the app's files directory as audios/<userid>, where userid is read from
 * PreferenceStore on each call. The folder therefore follows whichever user is stored at the time
 * of the call. The three temporary folders are resolved inside that user folder, not beside it.
 * The Flowable methods are meant to run in sequence: writeStreamToDisk writes a temp file,
 * writeEncryptedFile turns it into ciphertext and deletes the plaintext, and moveFileToAudioFolder
 * copies the result into place. decryptAudioFile later reads from that folder under the same
 * filename.
 */
package com.library.util.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.library.General;

import io.reactivex.Flowable;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Handles the lifecycle of audio files in internal storage: download to a temporary file,
 * encryption, moving into the user's audio folder, decryption and deletion.
 */
public class AudioStore {

  private static final String AUDIO_FOLDER = "audios";
  /**
   * 50 * 1000 * 1000 = 50,000,000 bytes; isLowOnStorage reports low storage below this amount of
   * free space.
   */
  private static final long MIN_STORAGE_SPACE = 50 * 1000 * 1000L; // 50MB

  /**
   * Dot-prefixed folder names resolved through getFilepath, so each one sits inside the current
   * user's audio folder.
   */
  private static final String TEMPORARY_DECRYPTION_FOLDER = ".temp_dcrn";
  private static final String TEMPORARY_DOWNLOAD_FOLDER = ".temp_dwld";
  private static final String TEMPORARY_ENCRYPTION_FOLDER = ".temp_encr";
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private static volatile AudioStore instance;

  private AudioStore() {
  }

  /**
   * Passes true so the user's audio folder is created if missing before the copy.
   */
  private File moveToAudioFolder(final String actualFilename, final File tempFile) throws Exception {
    final String actualFilepath = getFilepath(actualFilename, true);
    return moveFile(tempFile, actualFilepath);
  }

  private File encryptFileForStorage(File inputDownloadedFile, String fileName) throws Exception {
    return encryptFile(inputDownloadedFile, fileName);
  }

  /**
   * Deletes depth-first, because File.delete fails on a directory that still has children.
   * Individual results are only logged and failures do not stop the walk.
   */
  private void deleteFolderRecursively(File parentFolder) {

    Timber.i("deleteFolderRecursively %s", parentFolder.getAbsolutePath());

    if (!parentFolder.exists()) {
      return;
    }

    // listFiles returns null for an I/O error or a non-directory; the loop is skipped and the
    // parent delete is still attempted.
    File[] childFiles = parentFolder.listFiles();

    if (childFiles != null) {
      for (File childFile : childFiles) {
        if (childFile.isDirectory()) {
          deleteFolderRecursively(childFile);
        } else {
          boolean deleted = childFile.delete();
          Timber.i("deleteFolderRecursively : deleted %s ? %s", childFile.getAbsolutePath(), deleted);
        }

      }
    }

    boolean deleted = parentFolder.delete();

    Timber.i("deleteFolderRecursively : deleted %s ? %s", parentFolder.getAbsolutePath(), deleted);

  }

  private File downloadToTempFile(ResponseBody responseBody, String filename, boolean append)
      throws Exception {
    return writeNetworkStream(responseBody, filename, append);
  }

  private File encryptFile(File inputFile, String fileName)
      throws IOException, CryptoInitializationException, KeyChainException {

    // Getting the target also creates the temp encryption folder if needed; a leftover file with
    // the same name is removed first.
    File encryptedFile = getTempEncryptionFile(fileName);

    if (encryptedFile.exists()) {
      encryptedFile.delete();
    }

    OutputStream os = null;
    InputStream is = null;

    try {
      // Decryption builds the key chain the same way, with the same 256-bit config, so both sides
      // use the same stored key.
      SharedPrefsBackedKeyChain keyChain =
          new SharedPrefsBackedKeyChain(General.getInstance(), CryptoConfig.KEY_256);
      Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
      // Check for whether the crypto functionality is available
      // This might fail if Android does not load libaries correctly.
      if (!crypto.isAvailable()) {
        throw new IOException("Crypto not available");
      }

      // Entity.create(fileName) binds the ciphertext to this name; decryptAudioFile must pass the
      // same name, or decryption fails.
      os = crypto.getCipherOutputStream(new BufferedOutputStream(new FileOutputStream(encryptedFile)),
          Entity.create(fileName));

      int read;
      byte[] buffer = new byte[8192];
      is = new FileInputStream(inputFile);
      while ((read = is.read(buffer)) != -1) {
        os.write(buffer, 0, read);
      }

    } finally {
      // The input is closed first. Closing the cipher stream then flushes the buffered writer and
      // finishes the output file.
      if (is != null) {
        is.close();
      }
      if (os != null) {
        os.close();
      }
    }

    // Delete the original file
    inputFile.delete();

    // The input file is deleted only after a complete copy; if any step throws, the exception
    // propagates and the downloaded file stays in place.
    return encryptedFile;
  }

  /**
   * Free bytes on the data partition are block size times available blocks, e.g. 4096 * 1,000,000
   * = 4,096,000,000.
   */
  private long getAvailableInternalMemorySize() {
    StatFs internalStatFs = new StatFs(Environment.getDataDirectory().getPath());
    return internalStatFs.getBlockSizeLong() * internalStatFs.getAvailableBlocksLong();
  }

  /**
   * Adds up file lengths and recurses into subfolders; a folder that is empty or cannot be listed
   * counts as 0.
   */
  private long getFolderSizeRecursively(File parentFolder) {

    File[] childFiles = parentFolder.listFiles();

    if (childFiles == null || childFiles.length == 0) {
      return 0;
    }

    long parentFolderSize = 0;

    for (File childFile : childFiles) {
      parentFolderSize = parentFolderSize +
          (childFile.isFile() ? childFile.length() : getFolderSizeRecursively(childFile));
    }

    return parentFolderSize;
  }

  /**
   * Double-checked locking creates one instance lazily; the lock is taken only while instance is
   * still null.
   */
  public static AudioStore getInstance() {
    if (instance == null) {
      synchronized (AudioStore.class) {
        if (instance == null) {
          instance = new AudioStore();
        }
      }
    }
    return instance;
  }

  /**
   * Callers pass false when they only check or delete, so no folder is created as a side effect.
   */
  private File getTempDecryptionFolder(boolean createIfNotExists) {
    File folder = new File(getFilepath(TEMPORARY_DECRYPTION_FOLDER, false));

    if (createIfNotExists && !folder.exists()) {
      folder.mkdirs();
    }

    return folder;
  }

  private File getTempDownloadFolder(boolean createIfNotExists) {
    File folder = new File(getFilepath(TEMPORARY_DOWNLOAD_FOLDER, false));

    if (createIfNotExists && !folder.exists()) {
      folder.mkdirs();
    }

    return folder;
  }

  private File getTempEncryptionFolder(boolean createIfNotExists) {
    File folder = new File(getFilepath(TEMPORARY_ENCRYPTION_FOLDER, false));

    if (createIfNotExists && !folder.exists()) {
      folder.mkdirs();
    }

    return folder;
  }

  /**
   * Copies the bytes instead of renaming, then deletes the source. An existing file at the target
   * is overwritten, and a failed delete is only logged, leaving the temp file behind.
   */
  private File moveFile(File tempFile, String actualFilepath) throws IOException {

    try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(tempFile));
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(actualFilepath))) {

      int read;
      byte[] buffer = new byte[1024];

      while ((read = is.read(buffer)) != -1) {
        os.write(buffer, 0, read);
      }
    }

    boolean deleted = tempFile.delete();

    Timber.i("Moved file from %s to actual file path: %s and temp file deleted %s",
        tempFile.getAbsolutePath(), actualFilepath, deleted);

    return new File(actualFilepath);
  }

  /**
   * With append set, bytes are added to an existing temp file of that name, for example to
   * continue a partial download; otherwise the file is truncated first.
   */
  private File writeNetworkStream(ResponseBody responseBody, String filename, boolean append)
      throws IOException {

    File tempDownloadFile = getTempDownloadFile(filename);

    Timber.i("output encrypted file : %s", tempDownloadFile.getAbsolutePath());

    InputStream is = null;
    BufferedOutputStream os = null;

    try {
      Timber.i("writing file : %s", filename);

      BufferedSink sink = null;
      if (append) {
        sink = Okio.buffer(Okio.appendingSink(tempDownloadFile));
      } else {
        sink = Okio.buffer(Okio.sink(tempDownloadFile));
      }
      // Closing this wrapper also closes the Okio sink and the file underneath it.
      os = new BufferedOutputStream(sink.outputStream());

      is = responseBody.source().inputStream();

      // The body is copied in chunks of at most 8 bytes, buffered on the output side.
      byte data[] = new byte[8];
      int read;

      while ((read = is.read(data)) != -1) {
        os.write(data, 0, read);
      }

    } finally {
      if (is != null) {
        is.close();
      }

      if (os != null) {
        os.close();
      }
    }

    Timber.i("writing file complete to temp file path: %s", tempDownloadFile.getAbsolutePath());

    return tempDownloadFile;
  }

  /**
   * Only one decrypted file exists at a time, because the whole temp decryption folder is wiped
   * before writing. A path returned by an earlier call stops being valid after the next call. A
   * missing encrypted file raises IOException.
   */
  public String decryptAudioFile(String actualFilename)
      throws IOException, KeyChainException, CryptoInitializationException {

    String encryptedFilepath = getAudioStorageFolder(false) + File.separator + actualFilename;
    Timber.i("getDecryptedAudioFilePath encrypted file path %s", encryptedFilepath);

    File encryptedFile = new File(encryptedFilepath);
    Timber.i("getDecryptedAudioFilePath encrypted file size %d", encryptedFile.length());

    if (encryptedFile.exists()) {
      FileInputStream fis = new FileInputStream(encryptedFile);
      InputStream decryptedStream = null;
      BufferedOutputStream os = null;
      String decryptedFilepath;
      try {
        SharedPrefsBackedKeyChain keyChain =
            new SharedPrefsBackedKeyChain(General.getInstance(), CryptoConfig.KEY_256);
        Crypto crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
        // Check for whether the crypto functionality is available
        // This might fail if Android does not load libaries correctly.
        if (!crypto.isAvailable()) {
          throw new IOException("Crypto not available");
        }

        decryptedStream =
            crypto.getCipherInputStream(fis, Entity.create(actualFilename));

        // The wipe happens after the cipher stream is set up and before the folder is recreated
        // with true just below.
        boolean tempDecryptionFolderDeleted = deleteTempDecryptionFolder();
        Timber.i("tempDecryptionFolderDeleted %s", tempDecryptionFolderDeleted);

        byte[] buffer = new byte[1024];
        int read;

        decryptedFilepath =
            getTempDecryptionFolder(true).getAbsolutePath() + File.separator + actualFilename;
        os = new BufferedOutputStream(new FileOutputStream(decryptedFilepath));

        while ((read = decryptedStream.read(buffer)) != -1) {
          os.write(buffer, 0, read);
        }
      } finally {
        // The nested finally makes sure the output stream is still closed if closing the input or
        // the cipher stream throws.
        try {
          fis.close();
          if (decryptedStream != null) {
            decryptedStream.close();
          }
        } finally {
          if (os != null) {
            os.close();
          }
        }
      }

      Timber.i("getDecryptedAudioFilePath decrypted file path %s", decryptedFilepath);

      return decryptedFilepath;
    } else {
      throw new IOException("File not available on path");
    }
  }

  /**
   * Because isFileExists treats a zero-length file as absent, such a file is not deleted and false
   * is returned.
   */
  public boolean deleteFile(String actualFilename) {

    String filepath = getFilepath(actualFilename, false);

    boolean isExists = isFileExists(actualFilename);

    if (isExists) {
      return new File(filepath).delete();
    }

    return false;
  }

  /**
   * Returns false only when the folder is absent; it returns true even if some deletions inside
   * failed.
   */
  public boolean deleteTempDecryptionFolder() {
    File tempDecryptionFolder =
        getTempDecryptionFolder(false); // No need to create the folder while deleting

    if (!tempDecryptionFolder.exists()) {
      Timber.i("temp decryption folder does not exist");
      return false;
    }

    deleteFolderRecursively(tempDecryptionFolder);

    return true;
  }

  public boolean deleteTempDownloadFolder() {
    File tempDownloadFolder =
        getTempDownloadFolder(false); // No need to create the folder while deleting

    if (!tempDownloadFolder.exists()) {
      Timber.i("temp download folder does not exist");
      return false;
    }

    deleteFolderRecursively(tempDownloadFolder);

    return true;
  }

  /**
   * Reads the user id on every call, so files stored under one user are not seen after another
   * user id is saved.
   */
  public File getAudioStorageFolder(boolean createIfNotExists) {

    Context appContext = General.getInstance().getApplicationContext();
    String userid = PreferenceStore.getInstance().getUserId();

    File folder =
        new File(appContext.getFilesDir() + File.separator + AUDIO_FOLDER + File.separator + userid);

    if (createIfNotExists && !folder.exists()) {
      folder.mkdirs();
    }

    return folder;
  }

  /**
   * Returns the text after the last slash: "a/b/track.mp3" gives "track.mp3". Empty input, input
   * with no slash, or a trailing slash gives "".
   */
  public String getFileName(String s3URLPath) {

    if (TextUtils.isEmpty(s3URLPath) || !s3URLPath.contains("/")) {
      return "";
    }

    String lastSeparator = "/";

    int lastSeparatorIndex = s3URLPath.lastIndexOf(lastSeparator);
    return s3URLPath.substring(lastSeparatorIndex + 1, s3URLPath.length());
  }

  /**
   * createFolder only creates the user folder; subfolders named inside filename are not created.
   */
  public String getFilepath(String filename, boolean createFolder) {
    String filepath = getAudioStorageFolder(createFolder).getAbsolutePath() +
        File.separator + filename;
    return filepath;
  }

  /**
   * Creates the temp download folder as a side effect; the file itself is created later by the
   * writer.
   */
  public File getTempDownloadFile(String filename) {
    String filepath = getTempDownloadFolder(true).getAbsolutePath() +
        File.separator + filename;
    return new File(filepath);
  }

  public File getTempEncryptionFile(String filename) {
    String filepath = getTempEncryptionFolder(true).getAbsolutePath() +
        File.separator + filename;
    return new File(filepath);
  }

  public boolean isFileExists(String actualFilename) {

    String filepath = getFilepath(actualFilename, false);

    File file = new File(filepath);

    boolean exists = file.exists();

    Timber.i("File : %s exists? %s", file.getAbsolutePath(), exists);

    // Check for file existing || deleted abruptly due to any issue on the system (absolute 0 bytes)
    if (exists && file.length() == 0) {
      exists = false;
    }

    return exists;
  }

  public boolean isLowOnStorage() {

    long availMemory = getAvailableInternalMemorySize();
    Timber.d("isLowOnStorage() availMemory %d", availMemory);

    // A reading of 0 is treated as unknown rather than low: 30,000,000 gives true, while 0 and
    // 60,000,000 give false.
    return availMemory != 0 && availMemory < MIN_STORAGE_SPACE;
  }

  /**
   * fromCallable defers the copy until subscription, then emits the single resulting File or an
   * error; the thread is whatever the subscriber schedules.
   */
  public Flowable<File> moveFileToAudioFolder(
      final File tempFile,
      final String actualFilename) {

    Timber.i("moveFileToAudioFolder called with tempFile %s actualFileName %s",
        tempFile.getAbsolutePath(), actualFilename);

    return Flowable.fromCallable(() -> moveToAudioFolder(actualFilename, tempFile));
  }

  public Flowable<File> writeEncryptedFile(final File inputDownloadedFile, final String fileName) {
    // Deferred like the move; the error from a failed encryption reaches the subscriber through
    // onError.
    return Flowable.fromCallable(() -> encryptFileForStorage(inputDownloadedFile, fileName));
  }

  public Flowable<File> writeStreamToDisk(final ResponseBody responseBody, final String filename,
      final boolean append) {
    // Nothing is read from responseBody until subscription, so the body must still be open at that
    // point.
    return Flowable.fromCallable(() -> downloadToTempFile(responseBody, filename, append));
  }
}
