/*
 * States of a transfer: waiting, in progress, and three end states.
 */
package unnamed;

public enum TransferState
{
    Waiting,
    Transferring,
    Finished,
    Failed,
    Cancelled
}
