/*
 * A Runnable whose run method returns at once without doing anything.
 */
package vn.selviro.blur.background.quick;

class IdleTask implements Runnable {

    @Override
    public void run() {
    }

}
