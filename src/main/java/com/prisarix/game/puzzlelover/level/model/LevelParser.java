package com.prisarix.game.puzzlelover.level.model;

import com.prisarix.game.puzzlelover.basics.snapshots.SnapshotArray;
import com.prisarix.game.puzzlelover.util.StringUtils;
import com.badlogic.gdx.graphics.Color;

public class LevelParser {

    /**
     * Tokens are split on single spaces, and empty tokens from repeated spaces are skipped. If
     * several sprite pieces appear, the last one's piece index is kept. With none, it stays -1.
     */
    public static BoardState parse(String src) {
        String[] boardCommands = src.split(" ");
        SnapshotArray pieces = new SnapshotArray();
        int width = 0;
        int height = 0;

        int spriteIndex = -1;
        for (int i = 0; i < boardCommands.length; i++) {
            String command = boardCommands[i];
            if (!"".equals(command.trim())) {
                BoardState.Piece piece = parsePiece(i, command);
                if (piece.kind == BoardState.PieceKind.SPRITE) {
                    spriteIndex = pieces.size;
                }
                pieces.add(piece);
                width = Math.max(width, piece.x + piece.width);
                height = Math.max(height, piece.y + piece.height);
            }
        }

        return new BoardState(6, 6, pieces, spriteIndex);
    }

    // Piece format: x,y,kind flag,kind flag,length
    private static BoardState.Piece parsePiece(int i, String command) {
        // Format is x,y,flag,flag,length. Too few fields throw an index exception, and non-numeric
        // fields throw NumberFormatException. Example: "2,1,1,0,3" is a left-right piece at x 2, y
        // 1 that is three wide and one high.
        String[] pieceCommands = StringUtils.stripWhitespace(command).split(",");

        int x = Integer.parseInt(pieceCommands[0]);
        int y = Integer.parseInt(pieceCommands[1]);

        BoardState.PieceKind kind;
        // Only the flag pairs 1,1, 0,0 and 1,0 are accepted. The pair 0,1 and anything else throw.
        if ("1".equals(pieceCommands[2]) && "1".equals(pieceCommands[3])) {
            kind = BoardState.PieceKind.SPRITE;
        } else if ("0".equals(pieceCommands[2]) && "0".equals(pieceCommands[3])) {
            kind = BoardState.PieceKind.UP_DOWN;
        } else if ("1".equals(pieceCommands[2]) && "0".equals(pieceCommands[3])) {
            kind = BoardState.PieceKind.LEFT_RIGHT;
        } else {
            throw new IllegalArgumentException("unknown type");
        }

        int length = Integer.parseInt(pieceCommands[4]);

        int width;
        int height;
        // The sprite lies horizontally, like left-right pieces.
        if (kind != BoardState.PieceKind.LEFT_RIGHT && kind != BoardState.PieceKind.SPRITE) {
            width = 1;
            height = length;
        } else {
            width = length;
            height = 1;
        }

        Color color = Color.BLACK;
        String strColor = null;
        switch (kind) {
            case UP_DOWN:
                strColor = length == 2 ? "#F6B243" : "#3DA1F7";
                break;
            // Left-right pieces whose length is neither 2 nor 3 stay black.
            case LEFT_RIGHT:
                if (length == 2) {
                    strColor = "#F2C345";
                } else if (length == 3) {
                    strColor = "#88C781";
                }
                break;
            case SPRITE:
                strColor = "#ED3833";
                break;
        }

        if (strColor != null) {
            color = Color.valueOf(strColor);
        }

        // The model keeps the row in x and the row span in width (BoardActor lays pieces out so),
        // so the token's y goes first and its height before its width.
        return new BoardState.Piece(kind, y, x, height, width, color);
    }

}
