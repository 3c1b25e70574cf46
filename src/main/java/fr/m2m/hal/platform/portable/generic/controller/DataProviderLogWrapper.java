/*
 * Wraps another IDataProvider and forwards each call to it, returning its result unchanged while
 * writing log lines through LogSettings.printLn. Stream calls, the session and pause status
 * queries, the acquisition timer, the flash slot queries and monitorStream are forwarded without
 * logging. The wrapper keeps no state beyond the wrapped provider, so any call-order rules are
 * those of that provider.
 */
package fr.m2m.hal.platform.portable.generic.controller;

import fr.cea.impact.core.LogSettings;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class DataProviderLogWrapper implements IDataProvider {

    /**
     * Every call goes to this provider. It is not null-checked, so a null fails with
     * NullPointerException at the first forwarded call.
     */
    private final IDataProvider dp;

    public DataProviderLogWrapper(final IDataProvider dataProvider) {
        this.dp = dataProvider;
    }

    /**
     * The arguments are logged before the call, so the line appears even if the wrapped call
     * throws.
     */
    @Override
    public EDPCSessionError openSession(int jvmPid, int slot, boolean force) {
        LogSettings.printLn("jvmPid="+jvmPid+", slot="+slot+", force="+force);
        return dp.openSession(jvmPid, slot, force);
    }

    /**
     * A status query that is polled, forwarded without a log line.
     */
    @Override
    public boolean isSessionOpened() {
        return dp.isSessionOpened();
    }

    /**
     * Uses the no-argument printLn form, which logs the call without any argument values.
     */
    @Override
    public boolean closeSession() {
        LogSettings.printLn();
        return dp.closeSession();
    }

    /**
     * The start, trigger and stop calls each log before forwarding and return the wrapped result
     * as is.
     */
    @Override
    public boolean startAcquisition() {
        LogSettings.printLn();
        return dp.startAcquisition();
    }

    @Override
    public boolean triggerAcquisition() {
        LogSettings.printLn();
        return dp.triggerAcquisition();
    }

    @Override
    public boolean stopAcquisition() {
        LogSettings.printLn();
        return dp.stopAcquisition();
    }

    /**
     * Forwarded without logging; the int result passes back unchanged.
     */
    @Override
    public int timerAcquisition() {
        return dp.timerAcquisition();
    }

    @Override
    public boolean resetStorageManager() {
        LogSettings.printLn();
        return dp.resetStorageManager();
    }

    /**
     * Buffer contents are not logged, and the buffer goes on as is, so its position and limit are
     * left to the wrapped provider.
     */
    @Override
    public boolean getCoderValues(ByteBuffer buffer) {
        LogSettings.printLn();
        return dp.getCoderValues(buffer);
    }

    /**
     * flagCoder is forwarded but not written to the log.
     */
    @Override
    public boolean setCoderValues(ByteBuffer buffer, int flagCoder) {
        LogSettings.printLn();
        return dp.setCoderValues(buffer, flagCoder);
    }

    /**
     * Neither the offsets, the lengths nor the buffer contents of the two settings buffers are
     * logged; only the call is recorded.
     */
    @Override
    public boolean updateSettings(ByteBuffer bufferACQ, int offsetACQ, int lengthACQ, final ByteBuffer bufferFTP, int offsetFTP, int lengthFTP) {
        LogSettings.printLn();
        return dp.updateSettings(bufferACQ, offsetACQ, lengthACQ, bufferFTP, offsetFTP, lengthFTP);
    }
        
    /**
     * The stream methods pass through without logging. The int results of updateStream and
     * checkStream come back unchanged.
     */
    @Override
    public boolean beginStream(ByteBuffer buffer) {
        return dp.beginStream(buffer);
    }

    @Override
    public boolean endStream() {
        return dp.endStream();
    }

    @Override
    public int updateStream(int consumed) {
        return dp.updateStream(consumed);
    }

    @Override
    public int checkStream() {
        return dp.checkStream();
    }

    /**
     * The version, timestamp and sensor getters log the call before forwarding, but not the value
     * they return.
     */
    @Override
    public int getVersion() {
        LogSettings.printLn();
        return dp.getVersion();
    }

    @Override
    public int getTimestamp() {
        LogSettings.printLn();
        return dp.getTimestamp();
    }

    /**
     * The flash slot queries forward the slot number without logging.
     */
    @Override
    public int getFlashTimestamp(int slot) {
        return dp.getFlashTimestamp(slot);
    }

    @Override
    public int getFlashVersion(int slot) {
        return dp.getFlashVersion(slot);
    }

    @Override
    public int getTemperature() {
        LogSettings.printLn();
        return dp.getTemperature();
    }

    @Override
    public int getVccint() {
        LogSettings.printLn();
        return dp.getVccint();
    }

    @Override
    public int getVccaux() {
        LogSettings.printLn();
        return dp.getVccaux();
    }

    /**
     * The mask is logged as a decimal int, not in hex.
     */
    @Override
    public boolean resetCoder(int resetMask) {
        LogSettings.printLn("resetMask="+resetMask);
        return dp.resetCoder(resetMask);
    }

    @Override
    public boolean isAcquisitionPaused() {
        return dp.isAcquisitionPaused();
    }

    /**
     * The pause flag is logged before forwarding; reading the pause state is not logged.
     */
    @Override
    public boolean setAcquisitionPause(boolean pause) {
        LogSettings.printLn("pause="+pause);
        return dp.setAcquisitionPause(pause);
    }

    @Override
    public boolean setAcquisitionPauseResumeFromCoderEnable(boolean enable) {
        LogSettings.printLn("enable="+enable);
        return dp.setAcquisitionPauseResumeFromCoderEnable(enable);
    }

    /**
     * The start/stop flag for the coder and the timer is logged as true or false before the call.
     */
    @Override
    public boolean startStopCoder(boolean startStop) {
        LogSettings.printLn("startStop="+startStop);
        return dp.startStopCoder(startStop);
    }

    @Override
    public boolean startStopTimer(boolean startStop) {
        LogSettings.printLn("startStop="+startStop);
        return dp.startStopTimer(startStop);
    }
    
    /**
     * The write runs first so the log line can include its result. A failed write is only logged;
     * its false result still goes back to the caller.
     */
    @Override
    public boolean writeEprom(int identifier, ByteBuffer buffer, int offset, int length) {
        boolean res = dp.writeEprom(identifier, buffer, offset, length);

        LogSettings.printLn("identifier = " + identifier + " offset = " + offset + " length = "+length+" res = "+res);
        
        return res;
    }

    /**
     * As with writeEprom, the result is logged after the call; the bytes read into the buffer are
     * not printed.
     */
    @Override
    public boolean readEprom(int identifier, ByteBuffer buffer, int offset, int length) {
        boolean res = dp.readEprom(identifier, buffer, offset, length);

        LogSettings.printLn("identifier = " + identifier + " offset = " + offset + " length = "+length+" res = "+res);

        return res;
    }

    /**
     * The monitor buffer is passed through with no log line.
     */
    @Override
    public boolean monitorStream(FloatBuffer buffer) {
        return dp.monitorStream(buffer);
    }

    /**
     * The id and value are not logged, only the call itself.
     */
    @Override
    public boolean incrementCoder(int id, int value) {
        LogSettings.printLn();
        return dp.incrementCoder(id, value);
    }

    @Override
    public boolean decrementCoder(int id, int value) {
        LogSettings.printLn();
        return dp.decrementCoder(id, value);
    }

    @Override
    public boolean isAcquisitionStarted() {
        LogSettings.printLn();
        return dp.isAcquisitionStarted();
    }

    /**
     * Each K7 call, the ready check and the getters included, logs the call and then forwards it.
     */
    @Override
    public boolean K7Reset() {
        LogSettings.printLn();
        return dp.K7Reset();
    }

    @Override
    public boolean K7Configure() {
        LogSettings.printLn();
        return dp.K7Configure();
    }

    @Override
    public boolean K7Initialize() {
        LogSettings.printLn();
        return dp.K7Initialize();
    }

    @Override
    public boolean isK7Ready() {
        LogSettings.printLn();
        return dp.isK7Ready();
    }

    @Override
    public int getK7Version() {
        LogSettings.printLn();
        return dp.getK7Version();
    }

    @Override
    public int getK7Timestamp() {
        LogSettings.printLn();
        return dp.getK7Timestamp();
    }

    @Override
    public int getK7Temperature() {
        LogSettings.printLn();
        return dp.getK7Temperature();
    }

    @Override
    public int getK7Vccint() {
        LogSettings.printLn();
        return dp.getK7Vccint();
    }

    @Override
    public int getK7Vccaux() {
        LogSettings.printLn();
        return dp.getK7Vccaux();
    }

    @Override
    public int getK7Vccbram() {
        LogSettings.printLn();
        return dp.getK7Vccbram();
    }
}
